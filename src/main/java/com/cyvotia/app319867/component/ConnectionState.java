/*
 * Two connection states: connected, and airplane mode.
 */
package com.cyvotia.app319867.component;

public enum ConnectionState {
    CONNECTED, AIRPLANE_MODE;
}
