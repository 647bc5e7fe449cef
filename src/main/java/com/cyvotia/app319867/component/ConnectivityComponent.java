/*
 * Holds the current connection state: AIRPLANE_MODE if airplane mode is on when the component is
 * created, otherwise CONNECTED, and later whatever setState stores.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.util.ConnectivityUtils;

public final class ConnectivityComponent extends LifecycleComponent {

    private ConnectionState state;

    public ConnectivityComponent() {
        // Default until onCreate checks airplane mode.
        state = ConnectionState.CONNECTED;
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        if (ConnectivityUtils.isAirplaneModeOn(ctx))
            state = ConnectionState.AIRPLANE_MODE;
        else
            state = ConnectionState.CONNECTED;

        return true;
    }

    public final ConnectionState getState() {
        return state;
    }

    public final void setState(ConnectionState state) {
        this.state = state;
    }
}
