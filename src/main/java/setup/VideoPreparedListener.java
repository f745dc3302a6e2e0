/*
 * Starts the demo VideoView as soon as MediaPlayer reports the media prepared, so playback begins
 * without a tap and never before the media is ready.
 */
package setup;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.norvatia.com.SetupActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	public final SetupActivity activity;
	public final VideoView videoView;
	
	public VideoPreparedListener(SetupActivity activity, VideoView videoView) {
		this.activity = activity;
		this.videoView = videoView;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		videoView.start();
	}
}
