/*
 * Dismisses the dialog whose button was clicked, whichever button it was.
 */
package com.cyvotia.app319867.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

  private Callback callback = null;

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }

}
