/*
 * Shows a single-tab screen whose tab embeds PhoneGapActivityGroup, along with a section title, an
 * optional ad banner and the section list. onCreate passes its intent extras down to the tab. When
 * ads are enabled, it creates and loads an ad view and hands that view to the section click
 * listener so that taps reload the ad. onDestroy releases the view, and back closes the screen
 * with no transition.
 */
package com.cyvotia.app319867.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.AdsComponent;
import com.cyvotia.app319867.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
   
   View adView;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This must run before setContentView, because Android rejects window features requested
      // after the content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.phonegap_view);
      getWindow().setWindowAnimations(0);
      
      String sectionName = this.getIntent().getExtras().getString("section");
      if(sectionName != null) {
         ((TextView)findViewById(R.id.slider_text)).setText(sectionName);
      }
      
      TabHost tabHost = getTabHost();

      Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
      intent.putExtras(getIntent().getExtras());
      tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
                     .setIndicator(
                        "PhoneGapActivityGroup", 
                        this.getResources().getDrawable(R.drawable.icon)
                      )
                     .setContent(intent));
      // Tab 0 is the only tab, so it is selected at once and the embedded group starts
      // immediately.
      tabHost.setCurrentTab(0);
      
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
      // adView stays null when ads are disabled, and the section click listener then skips ad
      // reloads.
      if(SystemManager.getInstance().getAds().isEnabled()) {
         adView = SystemManager.getInstance().getAds().createView(this);            
         SystemManager.getInstance().getAds().loadAd(adView, new AdReadyListener(this, adLayout));
      }
      
      // Passes the possibly null adView, so the listener reloads ads only when one was created.
      SectionListBinder.setupSectionList(this, new PhoneGapSectionClickListener(this, adView));
   }
   
   @Override
   protected void onDestroy() {
      // The ad view is detached and destroyed before super.onDestroy.
      if(adView != null) {
         AdsComponent.destroyView(adView);
         adView = null;
      }
      super.onDestroy();
   }
   
   @Override
   public void onBackPressed() {
      finish();
      // Zero animations make the close instant, matching the setWindowAnimations(0) call in
      // onCreate.
      overridePendingTransition(0, 0);
   }
}
