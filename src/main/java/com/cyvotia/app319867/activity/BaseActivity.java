/*
 * Base activity that gives each instance a MessageHandler built with itself, exposed by
 * getHandler, plus an empty handleMessage for subclasses to override.
 */
package com.cyvotia.app319867.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    private Handler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, so subclasses call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(Message msg) {
    }

    public final Handler getHandler() {
        return handler;
    }
}
