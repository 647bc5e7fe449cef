package com.cyvotia.app319867.activity;

import android.widget.SeekBar;

import com.cyvotia.app319867.component.LoggerComponent;

/**
 * userSeeking stays true during a drag so that buffer updates leave the bar alone.
 */
final class WebSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
	private WebViewActivity activity;

	WebSeekBarListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		if (activity.audioBarShown)
		{
			activity.userSeeking = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		if (activity.audioBarShown)
		{
			LoggerComponent.getLogger().info("Seek bar is at " + seekBar.getProgress());
			// Example: progress 80 of max 100 with 50 percent buffered clamps fraction to 0.5, and a
			// duration of 200000 then seeks to 100000.
			float fraction = (float)seekBar.getProgress() / seekBar.getMax();
			// Don't seek past the buffered part
			if ((int)(100F * fraction) > activity.audioPlayer.getBufferedPercent())
			{
				fraction = activity.audioPlayer.getBufferedPercent() / 100F;
			}
			int positionMs = (int)(activity.audioPlayer.getDuration() * fraction);
			LoggerComponent.getLogger().info("MediaPlayer seeking to " + positionMs);
			activity.audioPlayer.seekTo(positionMs);
			activity.userSeeking = false;
		}
	}
}
