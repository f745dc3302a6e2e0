/*
 * Tells SetupActivity to play the index equal to the list size, one past the last video, which
 * playVideo treats as the end; with one video that call is playVideo(1).
 */
package setup;

import android.media.MediaPlayer;

import com.norvatia.com.SetupActivity;

/**
 * Moves the demo past the video that ended. The one bundled video is also the last, so playVideo
 * stops the demo and returns to the first page.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	public final SetupActivity activity;
	
	public VideoCompletionListener(SetupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.playVideo(activity.videoResIds.size());
	}
}
