/*
 * Callback for the splash screen's loading step. Failures go to ErrorReporter, and a success posts
 * a message to the splash activity's handler.
 */
package com.cyvotia.app319867.activity;

import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.error.ErrorReporter;

final class SplashLoadListener implements ResultCallback {
	private SplashActivity activity;
	boolean finished;
	
	@Override
	public void onFailure(Exception e, Integer id) {
		ErrorReporter.report(e);
	}

	@Override
	public void onMessage(String message) {
		
	}

	@Override
	public final void onProgress(Object result, Integer id) {
		
	}

	@Override
	public final void onSuccess(Object result, Integer id) {
		// finished starts false and gates the message. The result and id are not inspected, and
		// progress and text messages are ignored.
		if (!finished){
			// tell the splash screen that loading is done
			activity.getHandler().sendEmptyMessage(10001);
		}
	}
	
	SplashLoadListener(SplashActivity activity) {
		super();
		this.activity = activity;
		this.finished = false;
	}

}
