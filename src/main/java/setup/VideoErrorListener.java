/*
 * Routes playback errors to the same end-of-demo index that completion uses.
 */
package setup;

import android.media.MediaPlayer;

import com.norvatia.com.SetupActivity;

/**
 * A video that cannot play ends the demo the same way as one that finished; the error counts as
 * handled.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	public final SetupActivity activity;
	
	public VideoErrorListener(SetupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		activity.playVideo(activity.videoResIds.size());
		// Returning true keeps MediaPlayer from also calling the completion listener, which would
		// end the demo a second time.
		return true;
	}
}
