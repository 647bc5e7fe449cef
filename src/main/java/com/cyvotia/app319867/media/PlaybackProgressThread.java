package com.cyvotia.app319867.media;

import android.media.MediaPlayer;

import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;

/**
 * Used to continuously monitor the progress of a media player over time.
 * <p/>
 * Sub-classes receive the playback progress through {@link #onProgress(float)}.
 */
public abstract class PlaybackProgressThread extends Thread {

// --------------------------------------------------------------------------------------------------------------------------------------------------------
// ATTRIBUTES
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	/** Whether the polling loop is running. */
	private boolean running = false;

	/** The interval between two position checks, in milliseconds. */
	private long pollIntervalMs = 500L;

	/** The last reported position in the player timeline. */
	private int lastPosition = -1;

	/** If set, the thread waits until notified instead of polling periodically. */
	private boolean paused = false;

	/** The player used for monitoring progress. */
	private MediaPlayer player;

	/** The duration of the media. */
	private int duration;

// --------------------------------------------------------------------------------------------------------------------------------------------------------
// C'TOR
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a daemon thread that reports the playback progress of the given player.
	 * 
	 * @param player the player to get the current playback position of
	 */
	public PlaybackProgressThread(MediaPlayer player) {
		// The duration is read once here, and every progress ratio uses this value.
		this.player = player;
		duration = player.getDuration();
		// Daemon, so a thread that is still polling does not keep the process alive.
		setDaemon(true);
		// Set here, not in run(), so a halt() made before the thread starts still stops it.
		running = true;
	}

// --------------------------------------------------------------------------------------------------------------------------------------------------------
// OVERRIDDEN METHODS
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void run() {
		
		while(running) {
			
			try {
				
				if(player.isPlaying()) {

					int position = player.getCurrentPosition();
					// lastPosition starts at -1, so the first position, even 0, is reported. After
					// that only changes are reported, so a stalled player produces no calls.
					if(lastPosition != position) {

						LoggerComponent.getLogger().info("MediaPlayer current position is " + position);
						// Float division: 15000 ms of 60000 ms gives 0.25. A duration of 0 yields
						// NaN or Infinity instead of an exception. onProgress runs on this thread,
						// not the UI thread.
						onProgress((float) position / duration);
						lastPosition = position;
					}
				}
			} catch(IllegalStateException e) {

				// An IllegalStateException ends the loop. Other exceptions are reported and
				// polling continues.
				ErrorReporter.report(e);
				running = false;
			} catch(Exception e) {

				ErrorReporter.report(e);
			}

			// running is re-checked under the same lock that halt() holds, so a halt cannot slip
			// in between the check and the wait. notifyAll then cuts a pending wait short.
			synchronized(this) {
				if(running) {
					try {

						if(paused) {
							wait();
						} else {
							// An interrupt only ends the current wait early. The loop stops only
							// through halt() or an IllegalStateException.
							wait(pollIntervalMs);
						}
					} catch(InterruptedException e) {
						// ignored
					}
				}
			}
		}
	}

// --------------------------------------------------------------------------------------------------------------------------------------------------------
// UTIL METHODS
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	/** Stops the loop of {@link #run()} and wakes the waiting thread. */
	public final synchronized void halt() {
		// The loop and the thread end after this. A Thread cannot be started twice, so resuming
		// needs a new instance.
		running = false;
		notifyAll();
	}

	/** @return True if the loop of {@link #run()} is running. */
	public final boolean isRunning() {
		return running;
	}

// --------------------------------------------------------------------------------------------------------------------------------------------------------
// API
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * The playback position has changed.
	 * 
	 * @param playbackPercentage the current position divided by the duration of the media
	 */
	public abstract void onProgress(float playbackPercentage);
}
