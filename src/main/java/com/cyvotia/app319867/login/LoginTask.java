package com.cyvotia.app319867.login;

import android.os.AsyncTask;

import com.cyvotia.app319867.Callback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.ConnectivityUtils;
import com.cyvotia.app319867.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * It receives the inputted credentials (most likely from the UI) and then submits
 * them in HTTP POST form using Apache HttpClient in a way that the application
 * will later know if the login attempt was successful.
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// CONSTANTS
// --------------------------------------------------------------------------------------------------------------------------------------------------------
	
	/** Credentials were invalid. */
	public static final int ERROR_CREDENTIALS = 1;
	
	/** The server response could not be used. */
	public static final int ERROR_SERVER = 2;
	
	/** A secure connection could not be established. */
	public static final int ERROR_SECURE_CONNECTION = 3;
	
	/** A network error occurred. */
	public static final int ERROR_NETWORK = 4;
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// ATTRIBUTES
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	/** The absolute path to submit the credentials to. */
	private final String url;
	
	/** The received username. */
	private final String username;
	
	/** The received password. */
	private final String password;
	
	/** Will be notified when the task is finished. */
	private final Callback listener;
	
	/** The last error code. */
	private int errorCode;
	
	/** The client to submit the credentials with. */
	private HttpClient httpClient = new DefaultHttpClient();
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// C'TOR
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Deposits the login credentials to the server using HTTP POST in an asynchronous workflow.
	 * 
	 * @param url the absolute path to submit the credentials to
	 * @param username the received username
	 * @param password the received password 
	 * @param listener notified with the outcome of the login
	 */
	public LoginTask(String url, String username, String password, Callback listener) {

		// Blank or whitespace-only values are rejected, although the untrimmed values are what
		// gets sent. CredentialsTextWatcher applies the same rule to the submit button, so a click
		// does not reach this throw. A null listener is accepted, and the outcome is then dropped.
		if(url == null || url.trim().length() == 0
				|| username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0)
			throw new InvalidParameterException();
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// OVERRIDDEN METHODS
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected final Boolean doInBackground(Void... params) {
		// Runs on a worker thread. submitCredentials never returns null, so onPostExecute can
		// unbox the result directly.
		return submitCredentials();
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		// Runs on the UI thread. errorCode only means something when the result is false, and
		// every failing path sets it before returning.
		if(listener != null) {
			if(result)
				listener.onSuccess();
			else
				listener.onFailure(errorCode);
		}
	}
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// UTIL METHODS
// --------------------------------------------------------------------------------------------------------------------------------------------------------	
	
	/** An internal method that creates the request, sends it and then returns whether it was successful or not. */
	private Boolean submitCredentials() {
		
		try {	
			
			// bundle up the login credentials
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("password", password));
			
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			
			// submit
			LoggerComponent.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
			// Blocks until the response arrives. The client used here is whatever setHttpClient
			// last installed before execute().
			HttpResponse response = httpClient.execute(httpPost);
			
			// did the submission succeed?
			int statusCode = response.getStatusLine().getStatusCode();
			// A success status only shows that the request was delivered. The "authenticated" flag
			// in the JSON body decides the login.
			if(ConnectivityUtils.isSuccessStatusCode(statusCode)) {
				
				LoggerComponent.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				
				try {					
					
					// let's also consider the actual result encoded in the server returned JSON content
					JSONObject jsonResponse = JsonUtils.readJson(response.getEntity().getContent());
					// getBoolean throws if the key is missing or is not a boolean. That case lands
					// in the generic catch below and becomes ERROR_SERVER.
					if(jsonResponse.getBoolean("authenticated")) {
						
						LoggerComponent.getLogger().info("login succeeded");
						return true;
						
					} else {
						
						errorCode = ERROR_CREDENTIALS;
						LoggerComponent.getLogger().info("login failed due to invalid credentials");
						
						return false;
					}
					
				} catch(IOException e) {
					
					// A failure to read the body after a success status counts as a server error,
					// not a network error.
					errorCode = ERROR_SERVER;
					LoggerComponent.getLogger().info("login failed because the server response content could not be represented as a stream of data");
					
					return false;
					
				} catch(Exception e) {
					
					errorCode = ERROR_SERVER;
					LoggerComponent.getLogger().info("login failed because the server response is not in the correct JSON format");
					
					return false;
				}
				
			} else {
				
				// Any status that fails the check maps to ERROR_SERVER. ERROR_CREDENTIALS comes
				// only from the JSON flag.
				errorCode = ERROR_SERVER;
				LoggerComponent.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
				
				return false;
			}
			
		} catch(ClientProtocolException e) {
			
			// ClientProtocolException extends IOException, so this catch must stay ahead of the
			// IOException one.
			errorCode = ERROR_NETWORK;
			LoggerComponent.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
			
			return false;
			
		} catch(IOException e) {
			
			// SSLException is itself an IOException, so it is told apart here to report
			// secure-connection failures separately.
			if(e instanceof SSLException) {
				errorCode = ERROR_SECURE_CONNECTION;
				LoggerComponent.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				errorCode = ERROR_NETWORK;
				LoggerComponent.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
			
			return false;
		} finally {
			
			// the task's client serves this one request, so its connections are closed here
			httpClient.getConnectionManager().shutdown();
		}
	}
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// API
// --------------------------------------------------------------------------------------------------------------------------------------------------------
	
	/** Used to set up different HTTP client implementations. */
	public final void setHttpClient(HttpClient httpClient) {
		// Only takes effect if called before execute(). The default client built at field
		// initialisation is then discarded.
		this.httpClient = httpClient;
	}
}
