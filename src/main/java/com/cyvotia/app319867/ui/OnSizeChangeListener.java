/*
 * Abstract class with no members, so it declares nothing to override.
 */
package com.cyvotia.app319867.ui;

public abstract class OnSizeChangeListener {
}
