/*
 * Drives a real start. The splash activity is set up, and the main activity it asked for is
 * launched from its intent. The main window is measured and laid out at 480 by 800 on every poll,
 * until the first feed row shows its icon. The visible texts are then printed depth-first, and the
 * same window is drawn into a bitmap and saved as a PNG. Native graphics mode is what makes the
 * drawing produce actual pixels.
 */
package com.cyvotia.app319867;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app from its launcher activity against the server
 * stand-in, follows the activities the app starts, prints the texts the main screen shows and
 * writes a picture of it to target/screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        MainActivity main = follow(splash, MainActivity.class);
        ListView rows = (ListView) main.findViewById(R.id.feedview);
        View screen = main.getWindow().getDecorView();
        waitFor("the first feed and its thumbnail", () -> {
            // Layout is repeated inside the poll because the list only creates row views when it
            // is laid out, after its adapter has data.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            View first = rows.getChildAt(0);
            return first != null && first.findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE;
        });
        System.out.println("== " + main.getClass().getSimpleName());
        print(screen);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/screen.png");
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so hidden views and their whole subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
