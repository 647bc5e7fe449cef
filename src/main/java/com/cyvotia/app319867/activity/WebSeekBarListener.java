package com.cyvotia.app319867.activity;

import android.widget.SeekBar;

import com.cyvotia.app319867.component.LoggerComponent;

/**
 * audioEnabled stays true during a drag so that buffer updates leave the bar alone.
 */
final class WebSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
	private WebViewActivity activity;

	WebSeekBarListener(WebViewActivity wvActivity)
	{
		activity = wvActivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar)
	{
		if (activity.audioBarShown)
		{
			activity.audioEnabled = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar)
	{
		if (activity.audioBarShown)
		{
			LoggerComponent.getLogger().info((new StringBuilder("Seek bar is at ")).append(seekbar.getProgress()).toString());
			// Example: progress 80 of max 100 with 50 percent buffered clamps f to 0.5, and a
			// duration of 200000 then seeks to 100000.
			float f = (float)seekbar.getProgress() / (float)seekbar.getMax();
			// Don't seek past the buffered part
			if ((int)(100F * f) > activity.audioPlayer.getBufferedPercent())
			{
				f = (float)activity.audioPlayer.getBufferedPercent() / 100F;
			}
			int i = (int)((float)activity.audioPlayer.getDuration() * f);
			LoggerComponent.getLogger().info((new StringBuilder("MediaPlayer seeking to ")).append(i).toString());
			activity.audioPlayer.seekTo(i);
			activity.audioEnabled = false;
		}
	}
}
