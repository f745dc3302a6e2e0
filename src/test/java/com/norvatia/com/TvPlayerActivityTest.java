/*
 * Robolectric tests for the TV player: each test scripts LocalServer's poll answer for rest-1,
 * starts TvPlayerActivity with that restaurant id and waits for the poll. It then checks the queue
 * views, the banner and QR panel, and the JSON bodies the screen posts back. Playback is driven
 * through the player library's JavaScript bridge. playerReady fakes a network, finds the player's
 * WebView and sends the ready events, and later player commands are read from the last script that
 * WebView evaluated. The controller is kept so tearDown can destroy each activity.
 */
package com.norvatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class TvPlayerActivityTest {
	/**
	 * Default experience: the QR is shown and the name is the one launch waits for.
	 */
	private static final String EXPERIENCE = "{\"tv_show_qr\":true,\"name\":\"La Cocina\"}";
	private ActivityController<TvPlayerActivity> controller;
	private TvPlayerActivity activity;
	private WebView playerWebView;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		// Both player reports are answered with ok, so only their recorded bodies matter to the
		// assertions.
		LocalServer.route("POST /api/youtube/now-playing", "{\"ok\":true}");
		LocalServer.route("POST /api/youtube/advance", "{\"ok\":true}");
	}

	/** Ends the activity's coroutines so no answer from the server reaches the next test. */
	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
	}

	private static String song(String id, String name, String videoId) {
		// Builds one queue item. Only the id, the name and the video id vary; the artist is always
		// "Artista" and the other fields are null or false.
		return "{\"id\":\"" + id + "\",\"song_name\":\"" + name + "\",\"artist_name\":\"Artista\",\"album_image\":null,"
				+ "\"youtube_video_id\":\"" + videoId + "\",\"spotify_uri\":null,\"played\":false,\"created_at\":null}";
	}

	private static void pollAnswers(String experience, String... songs) {
		// The experience is spliced in as raw JSON, and passing no songs gives an empty queue
		// array.
		LocalServer.route("GET /api/poll/rest-1", "{\"playing\":false,\"nowPlaying\":null,\"spotifyUpcoming\":[],\"queue\":["
				+ String.join(",", songs) + "],\"musicProvider\":\"youtube\",\"polledAt\":1,\"experience\":" + experience + "}");
	}

	private void start() throws Exception {
		Intent intent = new Intent().putExtra("restaurant_id", "rest-1");
		controller = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup();
		activity = controller.get();
		// Only proves a poll request was made, not that its answer was applied; launch waits for
		// that.
		LocalServer.await(() -> !LocalServer.bodies("GET /api/poll/rest-1").isEmpty());
	}

	/** Starts the player for rest-1 and waits until its first poll has been applied. */
	private void launch() throws Exception {
		start();
		// The name comes from the experience, so seeing it means the first poll answer is on
		// screen.
		LocalServer.await(() -> "La Cocina".equals(text(R.id.qrRestaurantName)));
	}

	/** Stands in for the YouTube iframe: a network comes up, the player builds its WebView and the iframe reports ready. */
	private YouTubePlayerBridge playerReady() {
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		// Loops over a copy, so callbacks that add or remove registrations while running do not
		// change the list being walked.
		for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
			callback.onAvailable(ShadowNetwork.newInstance(1));
		}
		// Idling lets the player react to the network and build its WebView.
		shadowOf(Looper.getMainLooper()).idle();
		playerWebView = findWebView(activity.findViewById(R.id.youtubePlayerView));
		YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(playerWebView).getJavascriptInterface("YouTubePlayerBridge");
		// Both the IFrame-API-ready and player-ready events are sent, then the looper is idled so
		// commands queued for the ready player run.
		bridge.sendYouTubeIFrameAPIReady();
		bridge.sendReady();
		shadowOf(Looper.getMainLooper()).idle();
		return bridge;
	}

	private static WebView findWebView(View view) {
		// Depth-first search that returns the first WebView found, or null if the subtree holds
		// none.
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private String lastPlayerCommand() {
		String js = shadowOf(playerWebView).getLastEvaluatedJavascript();
		// Falls back to the last loaded URL when no script has been evaluated yet.
		return js != null ? js : shadowOf(playerWebView).getLastLoadedUrl();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playsQueueHeadReportsItListsNextAndAdvancesWhenEnded() throws Exception {
		pollAnswers(EXPERIENCE, song("s1", "Cielito lindo", "vid1"), song("s2", "La bamba", "vid2"));
		launch();
		YouTubePlayerBridge bridge = playerReady();

		// vid1 is the head of the queue, so it is the first video loaded.
		assertTrue(lastPlayerCommand(), lastPlayerCommand().contains("loadVideo('vid1'"));
		LocalServer.await(() -> LocalServer.bodies("POST /api/youtube/now-playing").stream().anyMatch(b -> b.contains("vid1")));
		assertTrue(LocalServer.bodies("POST /api/youtube/now-playing").contains(
				"{\"restaurant_id\":\"rest-1\",\"video_id\":\"vid1\",\"name\":\"Cielito lindo\",\"artist\":\"Artista\"}"));
		// Two queued songs with one playing leaves one up next. The label shows the count 1, and
		// the list holds only La bamba.
		LocalServer.await(() -> activity.getString(R.string.tv_next_count, 1).equals(text(R.id.queueLabel)));
		LinearLayout list = activity.findViewById(R.id.queueList);
		assertEquals(1, list.getChildCount());
		assertEquals("La bamba", ((TextView) list.getChildAt(0).findViewById(R.id.queueSongName)).getText().toString());

		// ENDED makes the screen report the finished song s1 to advance and load the next head,
		// vid2. With nothing after vid2, the queue section hides.
		bridge.sendStateChange("ENDED");
		LocalServer.await(() -> !LocalServer.bodies("POST /api/youtube/advance").isEmpty());
		assertEquals("{\"restaurant_id\":\"rest-1\",\"song_id\":\"s1\"}", LocalServer.bodies("POST /api/youtube/advance").get(0));
		assertTrue(lastPlayerCommand(), lastPlayerCommand().contains("loadVideo('vid2'"));
		assertEquals(View.GONE, activity.findViewById(R.id.queueSection).getVisibility());
	}

	@Test
	public void emptyQueueShowsEmptyStateAndReportsNothingPlaying() throws Exception {
		pollAnswers(EXPERIENCE);
		launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyState).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.queueSection).getVisibility());
		LocalServer.await(() -> !LocalServer.bodies("POST /api/youtube/now-playing").isEmpty());
		// With an empty queue, the now-playing report carries only the restaurant id.
		assertEquals("{\"restaurant_id\":\"rest-1\"}", LocalServer.bodies("POST /api/youtube/now-playing").get(0));
	}

	@Test
	public void failedPollIsSkippedAndTheLoopGoesOn() throws Exception {
		// No poll route is set yet, so the first poll gets no queue and the screen stays on its
		// empty state.
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyState).getVisibility());
		pollAnswers(EXPERIENCE, song("s1", "Cielito lindo", "vid1"));
		// Moving the clock ten seconds lets the loop poll again, and this time it gets the routed
		// answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		LocalServer.await(() -> activity.findViewById(R.id.queueSection).getVisibility() == View.VISIBLE);
		assertEquals("La Cocina", text(R.id.qrRestaurantName));
	}

	@Test
	public void experienceSetsBannerAndHidesQr() throws Exception {
		pollAnswers("{\"tv_show_qr\":false,\"tv_banner_text\":\"Pide tu canci\u00f3n\",\"tv_banner_position\":\"bottom\","
				+ "\"tv_banner_bg_color\":\"#000000\",\"name\":\"La Cocina\"}");
		// The banner hides 5 s after it is shown and the screen's setup moves the clock, so the
		// answer waits until the screen is up.
		LocalServer.hold = new CountDownLatch(1);
		start();
		LocalServer.hold.countDown();
		LocalServer.await(() -> "La Cocina".equals(text(R.id.qrRestaurantName)));
		TextView banner = activity.findViewById(R.id.bannerText);
		// The banner takes its text from the experience, and "bottom" maps to bottom gravity.
		// tv_show_qr false hides the QR panel, yet the name is still filled in.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Pide tu canci\u00f3n", banner.getText().toString());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.GONE, activity.findViewById(R.id.qrPanel).getVisibility());
		assertEquals("La Cocina", text(R.id.qrRestaurantName));
	}

	@Test
	public void mediaNextSkipsAndBackAndPauseAreBlocked() throws Exception {
		pollAnswers(EXPERIENCE, song("s1", "Cielito lindo", "vid1"), song("s2", "La bamba", "vid2"));
		launch();
		playerReady();
		// Back and play/pause are consumed, since onKeyDown returns true, and the activity does
		// not finish.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Media keys are sent with a null event, so those key paths must not read it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null));
		assertFalse(activity.isFinishing());

		// Media next skips like an ended song: advance is called for s1, then vid2 is loaded.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, null));
		LocalServer.await(() -> !LocalServer.bodies("POST /api/youtube/advance").isEmpty());
		assertEquals("{\"restaurant_id\":\"rest-1\",\"song_id\":\"s1\"}", LocalServer.bodies("POST /api/youtube/advance").get(0));
		assertTrue(lastPlayerCommand(), lastPlayerCommand().contains("loadVideo('vid2'"));
	}

	@Test
	public void versionBelowMinimumOpensMandatoryUpdate() throws Exception {
		// The test relies on the minimum of 5 being above the app's version code, which forces the
		// update dialog.
		LocalServer.route("GET /api/app-version", "{\"minVersionCode\":5,\"latestVersionCode\":6,"
				+ "\"latestVersionName\":\"2.0\",\"updateUrl\":\"https://app.example/descargar\"}");
		pollAnswers(EXPERIENCE);
		launch();
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		// Passes only when the negative button's text is empty, meaning the dialog offers no way
		// to postpone.
		assertEquals(null, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString().isEmpty() ? null : "later");
		// The positive button opens the answer's updateUrl through a VIEW intent and finishes the
		// activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://app.example/descargar", view.getDataString());
		assertTrue(activity.isFinishing());
	}
}
