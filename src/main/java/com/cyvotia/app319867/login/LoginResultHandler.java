package com.cyvotia.app319867.login;

import android.content.Intent;

import com.cyvotia.app319867.Callback;
import com.cyvotia.app319867.activity.MainActivity;

/**
 * Takes care about what to do afterwards the login has been performed (successfully or not).
 */
final class LoginResultHandler implements Callback {
	
	/** The outer object that listens to login submissions. */
	private SubmitClickListener clickListener;
	
	/**
	 * C'tor.
	 *
	 * @param clickListener the outer object that listens to login submissions
	 */
	LoginResultHandler(SubmitClickListener clickListener) {
		
		this.clickListener = clickListener;
	}

	/**
	 * The login activity is finished, so Back from MainActivity does not return to the login
	 * screen.
	 */
	@Override
	public final void onSuccess() {
		
		// we will never come back to this activity
		Intent intent = new Intent(clickListener.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		clickListener.activity.startActivity(intent);
		clickListener.activity.finish();
		// Must follow startActivity and finish so that the transition they would trigger is
		// suppressed.
		clickListener.activity.overridePendingTransition(0, 0); // no anim
	}

	/**
	 * loginError must be set before showDialog(1), because onCreateDialog reads it while building
	 * the failure message.
	 */
	@Override
	public final void onFailure(int errorCode) {
		
		// first of all, let's empty the password field
		if(errorCode == LoginTask.ERROR_CREDENTIALS)
			clickListener.activity.passwordField.setText("");
		
		// finally, let's inform the UI
		clickListener.activity.loginError = errorCode;
		// Dismisses the non-cancelable progress dialog shown by SubmitClickListener.
		clickListener.activity.removeDialog(0 /* in-progress notification */);
		// drop a previously created failure dialog so that the message reflects the current error
		clickListener.activity.removeDialog(1 /* failure notification */);
		clickListener.activity.showDialog(1 /* failure notification */);
	}
}
