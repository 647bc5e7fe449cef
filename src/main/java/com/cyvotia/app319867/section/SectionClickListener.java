/*
 * Handles taps in the section list. It closes the sliding drawer if the screen has one, reloads
 * the ad when an ad view was given, then launches the tapped module. By default it navigates the
 * BaseActivity to the module's url in a view chosen by module type, and subclasses can override
 * launchItem.
 */
package com.cyvotia.app319867.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.component.ContentFlipper;
import com.cyvotia.app319867.config.ModuleInfo;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
   
   protected Activity activity;
   private List items;
   private View adView;
   
   public SectionClickListener(Activity activity, View adView) {
      this.activity = activity;
      // Copied the same way as in SectionAdapter, so a tapped position names the same module.
      this.items = new ArrayList(SystemManager.getInstance().getSettings().getConfig().getModules().values());
      this.adView = adView;
   }
   
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {   
      SlidingDrawer slider = (SlidingDrawer)activity.findViewById(R.id.slider);
      if(slider != null) {
         slider.close();
      }
      if(adView != null) {
         // A null listener reloads the ad without adding it to a layout again.
         SystemManager.getInstance().getAds().loadAd(adView, null);
      }
      
      ModuleInfo module = (ModuleInfo)this.items.get(position);
      this.launchItem(module, position);  
   }
   
   protected void launchItem(ModuleInfo item, int position) {    
      SystemManager.getInstance().getContentFlipper();      
      int viewId = ContentFlipper.viewIdFor(item.getType());
      // The default launch needs the activity to be a BaseActivity, or the cast fails.
      SystemManager.getInstance().getNavigation().navigate((BaseActivity)activity, item.getUrl(), item.getName(), viewId);
   }
}
