package com.cyvotia.app319867.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app319867.config.ModuleInfo;
import com.cyvotia.app319867.section.SectionClickListener;

public final class PhoneGapSectionClickListener extends SectionClickListener {

   public PhoneGapSectionClickListener(Activity activity, View adView) {
      super(activity, adView);
   }
   
   @Override
   protected final void launchItem(ModuleInfo item, int position) {
      // Instead of opening a feed, hands the clicked position back above RESULT_CANCELED (the code
      // back returns) and closes without animation.
      this.activity.setResult(Activity.RESULT_FIRST_USER + position);
      activity.finish();
      activity.overridePendingTransition(0,0);
   }
}
