/*
 * Hosts PhoneGapActivity as an embedded child, passes it this group's intent extras, and shows the
 * child's window as its own content.
 */
package com.cyvotia.app319867.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = new Intent(this, PhoneGapActivity.class);
      // Gives the child the same extras the tab passed in, including the section name.
      intent.putExtras(getIntent().getExtras());
      // The child is started under a fixed id with CLEAR_TOP, so a repeat start targets the same
      // child slot.
      Window window = 
         getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      setContentView(window.getDecorView());
   }
}
