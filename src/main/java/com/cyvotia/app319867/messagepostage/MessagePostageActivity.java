/*
 * Hosts the compose screen: onCreate takes the target URL from the launch intent or saved state,
 * chooses a camera output file and wires the editor, attachment button and submit button to the
 * package's listeners. Those listeners read and write this activity's package-private fields, so
 * the text, attachment file and last error code are shared state. Dialogs are built by id in
 * onCreateDialog, and the failure text depends on errorCode, which must be set before that dialog
 * is created. onDestroy deletes the camera file unless the activity is being recreated.
 */
package com.cyvotia.app319867.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.cache2.ExternalStorageSupport;
import com.cyvotia.app319867.config.AppConfig;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * An activity class to let a user provide his text message and optional image attachment and to send it through HTTP.
 */
public class MessagePostageActivity extends BaseActivity {
    /**
     * Dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog.
     */
    static final int DIALOG_CHOOSE_IMAGE_ATTACHMENT = 2;
    
    static final int DIALOG_DELIVERY_IN_PROGRESS = 3;
    
    static final int DIALOG_DELIVERY_SUCCESSFUL = 4;
    
    static final int DIALOG_DELIVERY_FAILED = 5;

    /**
     * Fixed name, so each camera shot overwrites the previous picture in the same file.
     */
    private static final String PICTURE_FILE_NAME = "camera_picture.jpg";

    /**
     * Target of the POST; it must be non-blank or onCreate throws, and onSaveInstanceState stores
     * it so it survives recreation.
     */
    String url;
    
    // this field is package-private so that the other classes of this package can access it
    int errorCode;
    
    // this field is package-private so that the other classes of this package can access it
    boolean useCustomHttpClient;
    
    // this field is package-private so that the other classes of this package can access it
    EditText textEditor;
    
    private Button attachmentButton;
    
    // this field is package-private so that the other classes of this package can access it
    ImageView attachmentIndicator;
    
    // this field is package-private so that the other classes of this package can access it
    Button submitButton;
    
    // this field is package-private so that the other classes of this package can access it
    File attachmentFile;
    
    // this field is package-private so that the other classes of this package can access it
    File cameraFile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch reads the URL from the intent; a recreation restores the URL and
        // attachment path from the bundle written by onSaveInstanceState, and the intent is not
        // consulted again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.hasExtra("com.cyvotia.app319867.UiExtra.URL")) {
                url = intent.getStringExtra("com.cyvotia.app319867.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString("com.cyvotia.app319867.UiExtra.URL");
            String path = savedInstanceState.getString("attachment_picture_file_path");
            if (path != null) {
                attachmentFile = new File(path);
            }
        }
        // Also rejects a blank URL, e.g. an extra holding only spaces, or a restored bundle
        // without the key, where getString gives null.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        
        AppConfig config = SystemManager.getInstance().getSettings().getConfig();
        // Read once here; SubmitClickListener then gives each task a client from
        // ConnectivityUtils.createHttpClient instead of the default when this is true.
        useCustomHttpClient = config.getAllowUntrustedSsl();
        
        // Either way cameraFile is only a path; nothing exists there until the camera saves a
        // picture to it.
        if (ExternalStorageSupport.isSupported()) {
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), PICTURE_FILE_NAME);
        } else {
            // fall back to the application's files directory on the external storage
            String filePath = String.format("/Android/data/%s/files/", getPackageName());
            File directory = new File(Environment.getExternalStorageDirectory(), filePath);
            directory.mkdirs();
            cameraFile = new File(directory, PICTURE_FILE_NAME);
        }

        setContentView(R.layout.message_postage_activity);
        
        textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        
        textEditor.addTextChangedListener(new MessageTextWatcher(this));
        
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Only the URL and attachment path are stored; without an attachment the path key is left
        // out, so onCreate reads null and keeps attachmentFile null.
        outState.putString("com.cyvotia.app319867.UiExtra.URL", url);
        if (attachmentFile != null) {
            outState.putString("attachment_picture_file_path", attachmentFile.getPath());
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero for both animations turns off the transition when leaving by the back key.
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog baseDialog = null;
        
        switch (id) {
            case DIALOG_CHOOSE_IMAGE_ATTACHMENT:
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                
                String galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
                String cameraItemName = getString(R.string.message_postage_activity_attachment_dialog_camera_item_name);
                final CharSequence[] items = {galleryItemName, cameraItemName};
                
                String dialogTitle = getString(R.string.message_postage_activity_attachment_dialog_title);

                builder.setCancelable(true)
                       .setTitle(dialogTitle)
                       .setItems(items, new AttachmentPickListener(this, items, galleryItemName));
                
                baseDialog = builder.create();
                
                break;
                
            case DIALOG_DELIVERY_IN_PROGRESS:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                // Not cancelable, so it stays until a submission callback removes it once the task
                // finishes.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                baseDialog = progressDialog;
                break;
                
            case DIALOG_DELIVERY_SUCCESSFUL:
                String message = getString(R.string.message_postage_activity_success_notification);
                baseDialog = createAlertDialog(message);
                break;
                
            // onCreateDialog runs only on the first showDialog for an id, so this message is fixed
            // from errorCode at that moment; SubmissionCallbackImpl removes the dialog before each
            // show so it is rebuilt.
            case DIALOG_DELIVERY_FAILED:
                String errorMessage = null;
                // Codes mirror those set in MessageSubmitTask: e.g. an SSLException yields 2 and
                // the secure-connection text; any other value, including the initial 0, gives the
                // general message.
                switch (errorCode) {
                    case 1 :
                        errorMessage = getString(R.string.message_postage_activity_server_error_notification);
                        break;

                    case 2 :
                        errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
                        break;

                    case 3 :
                        errorMessage = getString(R.string.message_postage_activity_network_error_notification);
                        break;
                        
                    case 4 :
                        errorMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                        break;

                    default :
                        errorMessage = getString(R.string.message_postage_activity_general_error_notification);
                        break;

                }
                baseDialog = createAlertDialog(errorMessage);
                break;
        }
        
        return baseDialog;
    }
 

    /**
     * Shared by the success and failure dialogs; not cancelable, so the back key cannot close it
     * and the neutral button is the only way out.
     */
    private AlertDialog createAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
               .setMessage(message)
               .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or gallery leaves the previous attachment and indicator unchanged.
        if (resultCode == RESULT_OK) {
            String path;
            
            switch (requestCode) {
                case 0 : // picture taken by the camera
                    // No existence check here; if the file is missing when sending,
                    // MessageSubmitTask reports error 4 and the attachment-absent message is
                    // shown.
                    attachmentFile = cameraFile;
                    break;
                    
                case 1 : // picture picked from the gallery
                    Uri uri = data.getData();
                    String[] projection = { MediaStore.Images.Media.DATA };
                    // Asks the provider for the file-system path column of the picked image;
                    // managedQuery ties the cursor to the activity's lifecycle.
                    Cursor cursor = managedQuery(uri, projection, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                    if (path == null) { // no local file, e.g. a cloud image
                        return;
                    }
                    attachmentFile = new File(path);
                    break;
            }
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onDestroy() {
        // kept across a rotation, where the restored attachment may still point to it
        if (!isChangingConfigurations()) {
            // Removes the camera picture whether or not it was sent; deleting a file that was
            // never written just returns false.
            cameraFile.delete();
        }
        super.onDestroy();
    }
}
