/*
 * Broadcast receiver that pushes a connection state into the shared connectivity component. On
 * every broadcast it checks airplane mode. If airplane mode is on, it logs that and sets
 * AIRPLANE_MODE. Otherwise it sets CONNECTED, without looking at the intent or at the network
 * itself.
 */
package com.cyvotia.app319867.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.ConnectionState;
import com.cyvotia.app319867.component.ConnectivityComponent;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.ConnectivityUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // are we connected?
        ConnectivityComponent component = SystemManager.getInstance().getConnectivity();
        if(ConnectivityUtils.isAirplaneModeOn(context)) {
            LoggerComponent.getLogger().info("Airplane mode on");
            component.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            component.setState(ConnectionState.CONNECTED);
        }

    }
}
