/*
 * Shows a login form whose credentials are posted to a server URL taken from the launching intent
 * or restored from saved state, and creation throws when that URL is missing or blank. Both text
 * fields share one CredentialsTextWatcher that enables the submit button. SubmitClickListener
 * reads the fields, serverUrl and useCustomHttpClient to run a LoginTask. Dialog id 0 is the
 * progress dialog shown on submit, and id 1 is the failure alert built from loginError, which
 * LoginResultHandler sets before showing it.
 */
package com.cyvotia.app319867.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
	
// --------------------------------------------------------------------------------------------------------------
// ATTRIBUTES
// --------------------------------------------------------------------------------------------------------------

	/** The URL of the target server. */
	String serverUrl;

	/** Whether a custom HTTP client is used to submit the credentials. */
	boolean useCustomHttpClient;

	/** The field where the user enters the username. */
	EditText usernameField;

	/** The field where the user enters the password. */
	EditText passwordField;

	/** The button that submits the entered credentials to the server. */
	Button submitButton;

	/** Describes the last login error. */
	int loginError;
	
// --------------------------------------------------------------------------------------------------------------
// OVERRIDDEN METHODS
// --------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A null bundle means a first launch, so the URL must come from the intent extra; on
		// re-creation it comes from the value stored under the same key in onSaveInstanceState.
		if(savedInstanceState == null) {
			// create from fresh intent
			
			Intent intent = getIntent();
			if(intent.hasExtra("com.cyvotia.app319867.UiExtra.URL"))
				serverUrl = intent.getStringExtra("com.cyvotia.app319867.UiExtra.URL");
			else {
				// no need to continue
				throw new InvalidParameterException();
			}
			
		} else {
			// create from instance state
			
			serverUrl = savedInstanceState.getString("com.cyvotia.app319867.UiExtra.URL");
		}
		
		// Checked on both paths, since the extra or the restored value may be null or only
		// whitespace; for example "  " trims to length 0 and throws.
		if(serverUrl == null || serverUrl.trim().length() == 0)
			throw new InvalidParameterException();

		// Read on each creation; when true, SubmitClickListener hands every LoginTask the client
		// from ConnectivityUtils instead of its DefaultHttpClient.
		useCustomHttpClient = SystemManager.getInstance().getSettings().getConfig().getAllowUntrustedSsl();
		
		setContentView(R.layout.login_activity);
		
		// obtain relevant widgets to program against
		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submitButton = (Button) findViewById(R.id.login_activity_submission_button);
		
		// The watcher rereads both fields on every edit, so one instance serves both; the fields
		// must already be assigned above because the watcher reads them through the activity.
		CredentialsTextWatcher credentialsTextWatcher = new CredentialsTextWatcher(this);
		usernameField.addTextChangedListener(credentialsTextWatcher);
		passwordField.addTextChangedListener(credentialsTextWatcher);
		
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		
		// preserve the base URL for form submission
		out.putString("com.cyvotia.app319867.UiExtra.URL", serverUrl);
	}

	/**
	 * Android calls this only the first time an id is shown and then reuses the dialog, so the
	 * failure text is fixed at creation; LoginResultHandler removes dialog 1 before showing it
	 * again to rebuild the message.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
		
			case 0: /* in-progress notification */
				
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				
				break;
				
			case 1: /* failure notification */

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				String notification;
				// Any code without its own case, including the initial 0 of loginError, falls to
				// the general message.
				switch(loginError) {
					case LoginTask.ERROR_CREDENTIALS:
						
						notification = getString(R.string.login_activity_invalid_credentials_error_notification);
						
						break;
						
					case LoginTask.ERROR_SERVER:
						
						notification = getString(R.string.login_activity_server_error_notification);
						
						break;
						
					case LoginTask.ERROR_SECURE_CONNECTION:
						
						notification = getString(R.string.login_activity_secure_connection_error_notification);
						
						break;
						
					case LoginTask.ERROR_NETWORK:
						
						notification = getString(R.string.login_activity_network_error_notification);
						
						break;
						
					default:
						
						notification = getString(R.string.login_activity_general_error_notification);
				}
				
				builder.setCancelable(false)
					.setMessage(notification)
					.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
				
				dialog = builder.create();
		}
		
		// Ids other than 0 and 1 yield null.
		return dialog;
	}

}
