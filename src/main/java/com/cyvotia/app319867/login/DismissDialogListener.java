package com.cyvotia.app319867.login;

import android.content.DialogInterface;

/**
 * Used to dismiss a dialog when the user clicks on the available button.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	/** The outer activity. */
	private LoginActivity activity;

	/**
	 * C'tor.
	 *
	 * @param activity the outer activity
	 */
	DismissDialogListener(LoginActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissing leaves the dialog cached by the activity. LoginResultHandler removes it
		// before the next failure.
		dialog.dismiss();
	}
}
