/*
 * Runnable posted once enough video is buffered: it dismisses the buffering dialog, starts the
 * VideoView, shows the controls, schedules their hiding and switches the play button to the pause
 * icon.
 */
package com.cyvotia.app319867.activity;

import com.cyvotia.app319867.R;

final class VideoReadyRunnable implements Runnable {
	VideoReadyRunnable(VideoProgressHandler owner) {
		super();
		this.owner = owner;
	}
	
	private VideoProgressHandler owner;

	@Override
	public final void run() {
		owner.preparedListener.progressDialog.dismiss();
		owner.preparedListener.activity.videoView.start();
		owner.preparedListener.activity.showControls();
		owner.preparedListener.activity.scheduleHide();
		owner.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
