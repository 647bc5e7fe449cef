/*
 * Shows a modal error alert that the user can close only with its OK button.
 */
package com.cyvotia.app319867.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.error.ErrorReporter;

public final class DialogUtils {

  public static final void showError(final Context context, final CharSequence error) {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder
          .setMessage(error)
          .setTitle("Error")
          .setIcon(R.drawable.error)
          .setCancelable(false)
          .setPositiveButton("OK", new DismissListener());
      AlertDialog alert = builder.create();
      alert.show();
    } catch (Exception e) {
      // Any exception from building or showing the dialog goes to ErrorReporter, so callers never
      // receive it.
      ErrorReporter.report(e);
    }
  }

}
