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
		owner.controls.progressDialog.dismiss();
		owner.controls.activity.videoView.start();
		owner.controls.activity.showControls();
		owner.controls.activity.scheduleHide();
		owner.controls.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
