package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashOpensMainWithTheConfiguredName() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        MainActivity main = follow(splash, MainActivity.class);

        assertEquals("Harbor Town News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
    }
}
