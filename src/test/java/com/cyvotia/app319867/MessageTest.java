/*
 * Exercises the message form reached from the main screen's section list. Typing text enables
 * send, and a picture is attached from the gallery or the camera. The post carries fixed device
 * and application fields, the message and a photo file. MediaStoreProvider is registered under the
 * media authority so that picked and captured content uris resolve to file paths. The server's
 * request log shows which fields, file names and sizes arrived. The failure cases check that each
 * error shows its own dialog while the text and attachment stay, and a rotation case checks that
 * the captured file survives recreate.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;
import com.cyvotia.app319867.messagepostage.MessagePostageActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageTest extends AppTestCase {

    /**
     * Set by openForm, as is mediaStore. The helpers use both, so openForm runs first in each
     * test.
     */
    private MessagePostageActivity form;
    private MediaStoreProvider mediaStore;

    @Test
    public void drawerOpensFormThatPostsTextAndGalleryPicture() throws Exception {
        openForm();
        View send = form.findViewById(R.id.message_postage_activity_submission_button);
        assertFalse(send.isEnabled());
        type(" \n ");
        assertFalse("blank text keeps send disabled", send.isEnabled());
        type("The new bench by the café wobbles");
        assertTrue(send.isEnabled());

        // a cloud picture has no file on the phone, so nothing is attached
        shadowOf(form).receiveResult(attach(0).intent, Activity.RESULT_OK, new Intent().setData(mediaStore.add(null)));
        // GONE shows that a uri with no file path is dropped instead of attached.
        assertEquals(View.GONE, indicator());
        // The served big.png is copied into the cache directory under a new name, and the post
        // must carry that name.
        File picture = image("big.png", new File(app.getCacheDir(), "IMG_0042.png"));
        Uri picked = mediaStore.add(picture);
        // Item 0 of the attachment dialog starts the gallery pick; item 1, used later, starts the
        // camera.
        ShadowActivity.IntentForResult pick = attach(0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, indicator());

        send.performClick();
        assertDialog(R.string.message_postage_activity_success_notification);
        AppServer.Request posted = posts().get(0);
        // Exactly these four text fields are sent. The picture travels as a file part named photo,
        // not as a field.
        assertEquals(new HashSet<>(Arrays.asList("device_id", "application_id", "application_name", "message")),
                posted.fields.keySet());
        assertEquals(DEVICE_ID, posted.fields.get("device_id"));
        assertEquals("319867", posted.fields.get("application_id"));
        assertEquals("Harbor Town News", posted.fields.get("application_name"));
        assertEquals("The new bench by the café wobbles", posted.fields.get("message"));
        assertEquals("{photo=IMG_0042.png}", posted.fileNames.toString());
        // The received size equals the file's length, so the whole file was sent.
        assertEquals(picture.length(), (long) posted.fileSizes.get("photo"));
        // After success the text is cleared and the attachment dropped.
        assertEquals("", text().getText().toString());
        assertEquals(View.GONE, indicator());
    }

    /** Each failure shows its own dialog, also after an earlier one; the form is kept. */
    @Test
    public void cameraPictureAndFailureDialogs() throws Exception {
        openForm();
        type("Photo of the pier");
        ShadowActivity.IntentForResult capture = attach(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The test never adds this uri, so the form registered it through the provider's scan_file
        // call. Copying an image to its file is what the camera would write, and the result
        // carries no data because the picture is found at that uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = image("photo1.png", mediaStore.files.get(output));
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, indicator());

        // Even when the server fails, the logged request shows the camera file was uploaded in
        // full.
        server.failWith(AppServer.MESSAGE_PATH, 500);
        send();
        assertDialog(R.string.message_postage_activity_server_error_notification);
        assertEquals("{photo=" + photo.getName() + "}", posts().get(0).fileNames.toString());
        assertEquals(photo.length(), (long) posts().get(0).fileSizes.get("photo"));

        // Without the file, the next send shows the missing-picture dialog.
        photo.delete();
        send();
        assertDialog(R.string.message_postage_activity_attachment_picture_absense_error_notification);

        server.stop();
        send();
        assertDialog(R.string.message_postage_activity_network_error_notification);
        // After all three failures the text and the attachment are both kept.
        assertEquals("Photo of the pier", text().getText().toString());
        assertEquals(View.VISIBLE, indicator());
    }

    /** A rotation keeps the camera picture that the restored form still attaches. */
    @Test
    public void cameraPictureOutlivesARotation() throws Exception {
        openForm();
        ShadowActivity.IntentForResult capture = attach(1);
        File photo = image("photo1.png", mediaStore.files.get(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // recreate followed by idling the main looper runs the whole restart before the file is
        // checked.
        form.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
    }

    /** The phone's media store: scanned files get content uris, which answer their file path (none for null). */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Only put is ever called, so numbering uris from the map size gives each a new number,
         * starting at .../media/1.
         */
        final Map<Uri, File> files = new HashMap<>();

        Uri add(File file) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            files.put(uri, file);
            return uri;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // scan_file registers the path and returns its uri under EXTRA_STREAM. Any other
            // method gets an empty bundle.
            if (method.equals("scan_file")) {
                out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always returns one row. The DATA column holds the file path when the uri maps to a
            // file; every other column, and any uri that is unknown or maps to null, gets null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) && files.get(uri) != null ? files.get(uri).getPath() : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png, whatever it maps to.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing here.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void openForm() throws Exception {
        // Set up before any activity starts, so the form resolves media uris through this
        // provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity main = follow(launch(SplashActivity.class, new Intent()), MainActivity.class);
        ListView sections = main.findViewById(R.id.section_list);
        // Position 4 must be the Contact section. Its row view is built from the adapter and
        // clicked by position, which opens the form.
        View row = sections.getAdapter().getView(4, null, sections);
        assertEquals("Contact", ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        sections.performItemClick(row, 4, 4);
        form = follow(main, MessagePostageActivity.class);
    }

    private EditText text() {
        return form.findViewById(R.id.message_postage_activity_text_editor);
    }

    private void type(String message) {
        text().setText(message);
    }

    private int indicator() {
        return form.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility();
    }

    private void send() {
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();
    }

    /** Taps the attachment button and the dialog's item; returns what the form started. */
    private ShadowActivity.IntentForResult attach(int item) {
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Picks an item in the chooser dialog, then returns the activity the form started for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /**
     * Creates the target's folders and overwrites any earlier copy of the served image.
     */
    private static File image(String served, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(new File("stubs/appserver/files/images", served).toPath(), to.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    private List<AppServer.Request> posts() {
        return server.getRequests().stream().filter(r -> r.path.equals(AppServer.MESSAGE_PATH))
                .collect(Collectors.toList());
    }

    private void assertDialog(int text) throws Exception {
        waitFor("a dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Requiring a message skips list dialogs such as the attachment chooser.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing() && shadowOf(d).getMessage() != null;
        });
        assertEquals(form.getString(text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }
}
