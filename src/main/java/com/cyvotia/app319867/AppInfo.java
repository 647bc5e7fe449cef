/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.cyvotia.app319867;

public final class AppInfo {
}
