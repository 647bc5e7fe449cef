/*
 * Polls a VideoView on a daemon thread every 500 ms. It calls onProgress with the position divided
 * by the duration read at construction, but only while playing; for example, 30000 of 120000 gives
 * 0.25. It calls onBufferUpdate with the raw buffer percentage, and each callback fires only when
 * its value changed. After pause(), the loop waits until unpause() or halt() wakes it.
 */
package com.cyvotia.app319867.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
	
	private boolean paused = false;
	private boolean running = false;
	private long intervalMs = 500;
	private VideoView videoView;
	private int duration;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	
	public VideoProgressThread(VideoView videoView) {
		this.videoView = videoView;
		this.duration = videoView.getDuration();
		this.setDaemon(true);
		// Set here, not in run(), so a halt() made before the thread starts still stops it.
		this.running = true;
	}

	
	@Override
	public void run() {
		while (this.running) {
			if (videoView.isPlaying()) {
				int position = videoView.getCurrentPosition();
				
				if (lastPosition != position) {
					onProgress(((float)position / duration));
					lastPosition = position;
				}
			}
			
			int buffer = videoView.getBufferPercentage();
			if (lastBuffer != buffer) {
				onBufferUpdate(buffer);
				lastBuffer = buffer;
			}

			// Checking running inside the same lock that halt() takes means a halt cannot land
			// between the check and the wait and be missed.
			synchronized (this) {
				if (this.running) {
						try {
						if (paused) {
							wait();
							} else {
							wait(intervalMs);
							}
						} catch (InterruptedException e) {}
				}
			}
		}
	}

	/**
	 * Not synchronized and sends no notify, so the pause takes effect at the loop's next wait.
	 */
	public final void pause() {
		this.paused = true;
	}

	public final synchronized void unpause() {
		this.paused = false;
		notifyAll();
	}

	public final synchronized void halt() {
		this.running = false;
		notifyAll();
	}
	
	public abstract void onProgress(float progress);
	
	public abstract void onBufferUpdate(float percent);
	
}
