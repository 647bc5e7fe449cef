/*
 * Runnable that writes the video buffering percentage into the progress dialog.
 * VideoProgressHandler computes that percentage relative to the buffer threshold, and it is
 * formatted with the activity's percentFormat.
 */
package com.cyvotia.app319867.activity;

final class BufferingProgressRunnable implements Runnable {
	BufferingProgressRunnable(VideoProgressHandler handler, float buffered) {
		super();
		this.owner = handler;
		this.percent = buffered;
	}

	private VideoProgressHandler owner;
	private float percent;

	@Override
	public final void run() {
		owner.preparedListener.progressDialog.setMessage("Buffering... "+owner.preparedListener.activity.percentFormat.format(percent)+"%");
	}
}
