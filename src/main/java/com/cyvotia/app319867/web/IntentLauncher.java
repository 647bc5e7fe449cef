/*
 * Opens a URL in any installed app that handles ACTION_VIEW for it, and returns false without
 * starting anything when none resolves.
 */
package com.cyvotia.app319867.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
   
   public static boolean launchUrl(Context ctx, String urlStr) {
      Intent newIntent = IntentLauncher.buildViewIntent(ctx, urlStr);
      if(newIntent != null){
         ctx.startActivity(newIntent);
         return true;
      }
      
      return false;
  }
  
  public static Intent buildViewIntent(Context ctx, String urlStr) {
     Uri uri = Uri.parse(urlStr);
     Intent newIntent = new Intent();
     newIntent.setAction(Intent.ACTION_VIEW);
     newIntent.setData(uri);
     // Resolving first avoids ActivityNotFoundException from startActivity, and a null component
     // means there is no handler, so the method returns null.
     ComponentName cn = newIntent.resolveActivity(ctx.getPackageManager()); 
     if (cn != null) {
        return newIntent;
     }
     
     return null;
  }
}
