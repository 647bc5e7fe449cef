/*
 * Checks that EmptyActivity shows the test screen text from string resources.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app319867.activity.EmptyActivity;

import org.junit.Test;

public class TestScreenTest extends AppTestCase {

    @Test
    public void showsTheTestLayout() {
        EmptyActivity screen = launch(EmptyActivity.class, new Intent());
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Takes the first child of the layout root under android.R.id.content, so the check relies
        // on the TextView being that root's first child.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);

        assertEquals(screen.getString(R.string.test_screen_text), text.getText().toString());
    }
}
