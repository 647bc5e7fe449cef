package com.cyvotia.app319867.login;

import android.view.View;

import com.cyvotia.app319867.util.ConnectivityUtils;

/**
 * Called when the submission button has been clicked. It shows the in-progress notification
 * and submits the entered credentials in a {@link LoginTask}.
 */
final class SubmitClickListener implements View.OnClickListener {
	
	/** A reference to the outer activity. */
	final LoginActivity activity;

	/**
	 * C'tor.
	 *
	 * @param activity a reference to the outer activity
	 */
	SubmitClickListener(LoginActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// A new LoginTask is built on every click because an AsyncTask instance can be executed
		// only once.
		LoginResultHandler loginResultHandler = new LoginResultHandler(this);
		
		// give a feedback to the user and send the credentials
		activity.showDialog(0 /* in-progress notification */);
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		
		// The LoginTask constructor throws on blank fields. CredentialsTextWatcher keeps the
		// button disabled in that case.
		LoginTask loginTask = new LoginTask(activity.serverUrl, username, password, loginResultHandler);
		
		// check if using the custom HTTP client
		if(activity.useCustomHttpClient)
			loginTask.setHttpClient(ConnectivityUtils.createHttpClient());
		
		// Any custom client must be set before this call, because the task uses the client during
		// execution.
		loginTask.execute();
	}
}
