/*
 * Handles taps on the page's audio button. It slides the audio bar in, then uses the player's
 * state to decide whether to start loading this entry's audio. Tapping while this entry is already
 * playing only shows the bar.
 */
package com.cyvotia.app319867.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.web.UrlHandler;

final class AudioLinkHandler implements UrlHandler {
	private WebViewActivity activity;

	AudioLinkHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle(String url) {
		activity.showAudioBar();
		// play
		boolean isPlaying = activity.audioPlayer.isPlaying();
		String playingUrl = activity.audioPlayer.getCurrentUrl();
		// The entry's audio URL is non-blank here, because the audio button is only rendered when
		// it is.
		boolean isCurrentEntry = (playingUrl != null && activity.entry.getPlayableAudioUrl().equals(playingUrl));
		if (!isCurrentEntry && isPlaying){
			activity.audioPlayer.pause();
		}
		// Loading starts unless this entry is already playing. The spinner replaces both buttons
		// and the seek bar is zeroed until later updates arrive.
		if (!isPlaying || !isCurrentEntry){
			View audio = activity.findViewById(R.id.audio_player);
			ImageView playBtn = (ImageView) audio.findViewById(R.id.audiobar_play);
			ImageView pauseBtn = (ImageView) audio.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar) audio.findViewById(R.id.audiobar_spinner);
			spinner.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			pauseBtn.setVisibility(View.GONE);
			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);
			activity.audioPlayer.prepare();
		}
	}
}
