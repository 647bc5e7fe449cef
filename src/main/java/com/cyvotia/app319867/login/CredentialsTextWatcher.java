package com.cyvotia.app319867.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submission button only while both credentials text fields are filled in.
 */
final class CredentialsTextWatcher implements TextWatcher {
	
	/** The outer activity instance used to refer to some elements of the UI. */
	private LoginActivity activity;
	
	/**
	 * C'tor.
	 *
	 * @param activity the outer activity instance used to refer to some elements of the UI
	 */
	CredentialsTextWatcher(LoginActivity activity) {
		
		this.activity = activity;
	}

	/**
	 * Both fields are read, rather than s, because the same watcher is attached to both. The blank
	 * test matches the LoginTask constructor, so an enabled button always yields accepted
	 * arguments.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		
		if(username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0)
			activity.submitButton.setEnabled(false);
		else
			activity.submitButton.setEnabled(true);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
