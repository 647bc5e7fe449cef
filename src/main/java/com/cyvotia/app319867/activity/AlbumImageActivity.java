/*
 * Shows one album image full screen. onCreate reads the "url" and "caption" extras, binds an
 * ImageDisplayTask to the flipper, image and caption views, then asks the shared image cache to
 * load the URL with an ActivityCallback tied to this activity. Messages with what 10002 that reach
 * handleMessage go to that task together with the activity. onDestroy calls the task class's
 * static recycleBitmap.
 */
package com.cyvotia.app319867.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.thumbnail.callback.ActivityCallback;
import com.cyvotia.app319867.thumbnail.image.ImageDisplayTask;

public class AlbumImageActivity extends BaseActivity {

    private ActivityCallback imageCallback;

    private ImageDisplayTask albumImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_image_view);
        
        View updatingView = findViewById(R.id.album_content_flipper);
        View albumImageImgVw = findViewById(R.id.album_image);
        TextView albumCaptionTxtVw = (TextView) findViewById(R.id.album_caption);

        // Just in case
        ((ViewFlipper) updatingView).setDisplayedChild(0);
        
        // A launching intent without extras makes getExtras return null, so this line throws.
        String imageUrl = getIntent().getExtras().getString("url");
        
        String caption = getIntent().getExtras().getString("caption");
        
        if (albumImage != null) {
            LoggerComponent.getLogger().info("Disposing image");
            ImageDisplayTask.recycleBitmap();
        }

        // The task is built before the load starts, since handleMessage forwards to it without a
        // null check.
        albumImage = new ImageDisplayTask((ViewFlipper) updatingView, (ImageView) albumImageImgVw, albumCaptionTxtVw, 
        		imageUrl, caption);
        
        imageCallback = new ActivityCallback(this);
        
        SystemManager.getInstance().getImageCache().getImageCache().load(imageUrl, imageCallback);
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 10002) {
            albumImage.handleMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        if (albumImage != null) {
            LoggerComponent.getLogger().info("Disposing image");
            ImageDisplayTask.recycleBitmap();
        }
        super.onDestroy();
    }



}
