/*
 * Bare activity showing only the fortestsonly layout, with the base class's untitled window and
 * handler.
 */
package com.cyvotia.app319867.activity;

import android.os.Bundle;

import com.cyvotia.app319867.R;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fortestsonly);
    }

}
