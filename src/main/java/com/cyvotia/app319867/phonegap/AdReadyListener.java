package com.cyvotia.app319867.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app319867.ads.AdListener;

final class AdReadyListener implements AdListener {

   private PhoneGapTabActivity tabActivity;
   private LinearLayout layout;
   
   AdReadyListener(PhoneGapTabActivity activity, LinearLayout adLayout) {
      tabActivity = activity;
      layout = adLayout;
   }
   
   @Override
   public final void onLoaded() {
      // Reads the activity's adView field at load time, so that field must still be set when the
      // ad finishes loading.
      layout.addView(tabActivity.adView);
      layout.setVisibility(View.VISIBLE);
   }
}
