/*
 * Posts a message to a URL as a multipart form on a background thread and reports the outcome
 * through a Callback on the UI thread. The constructor rejects a blank URL or message,
 * doInBackground runs sendMessage, and sendMessage records a numeric error type that onPostExecute
 * passes to onFailure. setHttpClient must be called before execute, since the client is used in
 * the background and shut down after its single request.
 */
package com.cyvotia.app319867.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app319867.Callback;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.config.AppConfig;
import com.cyvotia.app319867.util.ConnectivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Stays 0 until a failure sets it: 1 non-success status, 2 SSL, 3 other network or protocol
	 * error, 4 attachment file not found.
	 */
	private int errorType;

    private final String url;
	
	private final String message;
	
    private final File attachment;
	
	private final Callback callback;
    
    // default HttpClient is stored in this field
    private HttpClient httpClient = new DefaultHttpClient();
    
    
    @Override
    protected final Boolean doInBackground(Void... args) {
        return sendMessage();
    }
	
	@Override
	protected final void onPostExecute(Boolean result) {
		// A null callback is allowed; the result is then dropped.
		if (callback != null) {
		    if (result) {
		        callback.onSuccess();
		    } else {
		        callback.onFailure(errorType);
		    }
		}
	}
    
	public MessageSubmitTask(String url, String message, File attachment, Callback callback) {
		
		// Attachment and callback may be null; only the URL and message are checked, with
		// whitespace-only text counted as blank, e.g. "  " throws.
		if (url == null || 
		    url.trim().length() == 0 ||
		    
		    message == null || 
		    message.trim().length() == 0
			) {
			
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.message = message;
        this.attachment = attachment;
		this.callback = callback;
	}
	
	private Boolean sendMessage() {
		boolean success;
		
        try {
            AppConfig config = SystemManager.getInstance().getSettings().getConfig();
            String deviceId = config.getDeviceId();
            String applicationName = config.getDisplayName();
            // The numeric app key is sent as decimal text, e.g. 42 becomes "42".
            String applicationId = Integer.toString(config.getAppPk());
            
            HttpPost post = new HttpPost(url);
            
            MultipartEntity httpEntity = new MultipartEntity();
            
            /* 
             * The String parameters being sent in HTTP POST are wrapped as StringBody objects.
             */ 
            
            StringBody deviceIdStringBody = new StringBody(deviceId);
            // Device id and app id use StringBody's default charset, while the name and message
            // are encoded as UTF-8.
            StringBody applicationIdStringBody = new StringBody(applicationId);
            StringBody applicationNameStringBody = new StringBody(applicationName, Charset.forName("UTF-8"));
            StringBody messageBody = new StringBody(message, Charset.forName("UTF-8"));
            
            httpEntity.addPart("device_id", deviceIdStringBody);
            httpEntity.addPart("application_id", applicationIdStringBody);
            httpEntity.addPart("application_name", applicationNameStringBody);
            httpEntity.addPart("message", messageBody);
            
            // add the attachment picture in case it is provided
            if (attachment != null) {
                // The file is opened only when the request body is written, so a missing file
                // surfaces during execute as a FileNotFoundException, mapped to error 4.
                FileBody attachmentPicture = new FileBody(attachment);
                httpEntity.addPart("photo", attachmentPicture);
            }
            
            post.setEntity(httpEntity);
            
            LoggerComponent.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
            
            // Blocks this background thread until the response arrives; only the status line is
            // examined, never the body.
            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            
            // Success is decided by ConnectivityUtils.isSuccessStatusCode alone; any other status,
            // e.g. 500, sets error 1.
            if (ConnectivityUtils.isSuccessStatusCode(statusCode)) {
                LoggerComponent.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
                success = true;
            } else {
            	errorType = 1; // server error
                LoggerComponent.getLogger().info(String.format(
                    "message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", 
                    statusCode));
                success = false;
            }
        } catch (UnsupportedEncodingException e) {
            // Encoding failures do not reach the callback; the exception escapes doInBackground
            // instead of producing a result.
            throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			// Caught before IOException, of which it is a subclass, so protocol errors get code 3
			// here rather than in the generic branch.
			errorType = 3; // network error
			LoggerComponent.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
			success = false;
		} catch (IOException e) {
		    // Subtypes are told apart within one handler: SSLException gives 2,
		    // FileNotFoundException 4, anything else, e.g. a timeout, 3.
		    if (e instanceof SSLException) {
		        errorType = 2; // secure connection error
                LoggerComponent.getLogger().info(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
		    } else if (e instanceof FileNotFoundException) {
		        errorType = 4; // attachment picture is absent
		        LoggerComponent.getLogger().info(String.format(
		            "a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", 
		            e.getMessage()));
		    } else {
		        errorType = 3; // network error
                LoggerComponent.getLogger().info(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
		    }
			success = false;
		} finally {
		    // this task's client serves one request, so its connection is freed here
		    httpClient.getConnectionManager().shutdown();
		}
        
		return success;
	}

    /**
     * SubmitClickListener calls this before execute when the activity's useCustomHttpClient is
     * set; the given client is shut down after the request like the default.
     */
    public final void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
    
    
}
