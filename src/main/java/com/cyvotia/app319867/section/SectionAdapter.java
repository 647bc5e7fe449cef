/*
 * Lists every configured module as a row with its name and an optional icon loaded from the app
 * assets. The module list is copied once at construction, so later config changes are not shown.
 * Row positions index into that copy, and SectionClickListener builds the same copy to map a
 * tapped position back to its module.
 */
package com.cyvotia.app319867.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.config.ModuleInfo;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
   
   private Activity activity;
   private LayoutInflater inflater;
   private List items;
   
   public SectionAdapter(Activity activity) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(activity);
      // The order follows the values() iteration of the modules map, and position 0 is the first
      // value returned.
      this.items = new ArrayList(SystemManager.getInstance().getSettings().getConfig().getModules().values());
   }
   
   @Override
   public final int getCount() {
      return this.items.size();
   }
   
   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }
   
   @Override
   public final long getItemId(int position) {
      // The position serves as the id because the copied list never changes after construction.
      return position;
   }
   
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      View row;
      // A row is inflated only when no recycled view is offered, and the ViewHolder tag caches the
      // two child lookups for reuse.
      if(convertView == null) {
         row = this.inflater.inflate(R.layout.section_entry, null);
         holder = new ViewHolder();
         holder.icon = (ImageView)row.findViewById(R.id.sectionIcon);
         holder.title = (TextView)row.findViewById(R.id.sectionName);
         row.setTag(holder);
      } else {
         row = convertView;
         holder = (ViewHolder)convertView.getTag();
      }
      
      ModuleInfo item = (ModuleInfo)this.items.get(position);
      holder.title.setText(item.getName());
      // Cleared first, so a recycled row without an icon name shows no icon rather than the last one.
      holder.icon.setImageDrawable(null);
      if(item.getIconName() != null) {
         // Icons are read from the tabbar_images assets folder, so an icon name "news.png" opens
         // tabbar_images/news.png.
         String iconImagePath = "tabbar_images/" + item.getIconName();
         InputStream stream = null;
         
         try {
            stream = this.activity.getAssets().open(iconImagePath);
            // The icon is decoded on every bind, with no caching between rows or scrolls.
            Bitmap b = BitmapFactory.decodeStream(stream);
            holder.icon.setImageBitmap(b);
         } catch (IOException e) {
            // A missing or unreadable icon is reported, and the row keeps the cleared, empty icon.
            ErrorReporter.report(e);
         } finally {
            // The stream is closed in finally so it is released whether decoding succeeded or open
            // failed after partial work.
            if(stream != null) {
               try {
                  stream.close();
               } catch (IOException e2) {
                  ErrorReporter.report(e2);
               }
            }
         }
      }
      
      row.setTag(holder);
      return row;
   }
}
