/*
 * Handler step that shows the image for a URL inside a ViewFlipper when its message arrives. It
 * looks the URL up in the shared image cache and loads a drawable from the cached reference. It
 * then flips to the image child and sets the caption, or flips to the error child when no usable
 * drawable came back. The drawable is kept in a static field shared by every instance, which
 * recycleBitmap uses to free that bitmap.
 */
package com.cyvotia.app319867.thumbnail.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.handler.MessageHandler;
import com.cyvotia.app319867.image.cache.ImageCacheRef;
import com.cyvotia.app319867.ui.SafeBitmapDrawable;

public final class ImageDisplayTask
  implements MessageHandler
{
  /**
   * Being static, this holds only the drawable from the most recent handleMessage across all
   * instances.
   */
  private static SafeBitmapDrawable drawable = null;
  private String caption;
  private ImageView imageView;
  private TextView titleView;
  private String url;
  private ViewFlipper viewFlipper;
  
  public ImageDisplayTask(ViewFlipper viewFlipper, ImageView imageView, TextView titleView, String url, String caption)
  {
    this.viewFlipper = viewFlipper;
    this.imageView = imageView;
    this.titleView = titleView;
    this.url = url;
    this.caption = caption;
  }
  
  public static void recycleBitmap()
  {
    if (drawable != null)
    {
      drawable.getBitmap().recycle();
      // System.gc only requests a collection; it does not force one.
      System.gc();
    }
  }
  
  @Override
  public final void handleMessage(BaseActivity activity, Message message)
  {
    LoggerComponent.getLogger().debug("Image [" + this.url + "] loaded");
    ImageCacheRef ref = (ImageCacheRef)SystemManager.getInstance().getImageCache().getImageCache().get(this.url);
    // Cleared first so that a missing cache entry leads to the error child instead of reusing the
    // previous image.
    drawable = null;
    if (ref != null) {
      drawable = ref.loadDrawable(activity);
    }
    // Flipper child 1 shows the image, child 2 the error view
    int childIndex;
    // A bitmap that is already recycled, for example by recycleBitmap, counts as a failure.
    if ((drawable != null) && (!drawable.isBitmapRecycled()))
    {
      this.imageView.setImageDrawable(drawable);
      childIndex = 1;
      // titleView may be null, in which case the caption is skipped.
      if (this.titleView != null)
      {
        this.titleView.setText(this.caption);
      }
    }
    else
    {
      LoggerComponent.getLogger().warn("No valid reference for image [" + this.url + "]");
      childIndex = 2;
    }
    this.viewFlipper.setDisplayedChild(childIndex);
  }
}
