/*
 * Robolectric tests for the pairing screen: each test builds SetupActivity, drives it by clicking
 * the keypad and navigation buttons of its view binding, and checks the flipper page, the typed
 * digits, the status line and the stored restaurant id. LocalServer gets its canned claim answer
 * from route before the click, and the tests read back the bodies it recorded. The claim finishes
 * off the test thread, so await blocks until a condition on the activity holds. The "norvatia_tv"
 * preferences carry the paired restaurant id from the screen to the player hand-off.
 */
package com.norvatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import databinding.SetupBinding;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
	private SetupActivity activity;
	private SetupBinding b;

	@Before
	public void setUp() throws Exception {
		// Started before the activity is built, because the claim tests route their answers to it.
		LocalServer.start();
		activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
		b = activity.binding;
	}

	private void type(String digits) {
		Button[] keys = {b.key0, b.key1, b.key2, b.key3, b.key4, b.key5, b.key6, b.key7, b.key8, b.key9};
		for (char c : digits.toCharArray()) {
			// A digit character minus '0' gives its key index, for example '4' gives 4 and clicks
			// key4. Only the characters 0 to 9 may be passed.
			keys[c - '0'].performClick();
		}
	}

	private String shown() {
		StringBuilder s = new StringBuilder();
		// Reads the six digit cells in order. Empty cells add nothing, so a cleared keypad reads
		// as the empty string.
		for (int i = 0; i < 6; i++) {
			s.append(((android.widget.TextView) activity.digitViews.get(i)).getText());
		}
		return s.toString();
	}

	@Test
	public void pairingByCodeStoresRestaurantAndOpensPlayer() throws Exception {
		// Registered before the click so the claim gets this answer. Its restaurantId is what ends
		// up in the preferences and in the player intent.
		LocalServer.route("POST /api/tv-pairing/claim", "{\"ok\":true,\"restaurantId\":\"rest-42\"}");
		b.btnYesAccount.performClick();
		// Child 2 of the flipper is the code-entry page.
		assertEquals(2, b.viewFlipper.getDisplayedChild());
		type("482913");
		b.keyConfirm.performClick();
		// The claim runs off the test thread, so the test waits for the stored id instead of
		// asserting at once.
		LocalServer.await(() -> activity.getSharedPreferences("norvatia_tv", Context.MODE_PRIVATE)
				.getString("restaurant_id", null) != null);

		assertEquals("{\"code\":\"482913\"}", LocalServer.bodies("POST /api/tv-pairing/claim").get(0));
		assertEquals("rest-42", activity.getSharedPreferences("norvatia_tv", Context.MODE_PRIVATE).getString("restaurant_id", null));
		assertEquals(Color.parseColor("#10B981"), b.txtStatus.getCurrentTextColor());
		// The player is started after a delay on the main looper. Moving the clock one second lets
		// that start run before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TvPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("rest-42", next.getStringExtra("restaurant_id"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pairedTvGoesStraightToPlayer() {
		// commit writes synchronously, so the id is stored before the activity is built and reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("norvatia_tv", Context.MODE_PRIVATE).edit()
				.putString("restaurant_id", "rest-7").commit();
		SetupActivity paired = Robolectric.buildActivity(SetupActivity.class).setup().get();
		Intent next = shadowOf(paired).getNextStartedActivity();
		assertEquals(TvPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("rest-7", next.getStringExtra("restaurant_id"));
		assertTrue(paired.isFinishing());
		// A null binding shows the layout was never set up when the screen hands off at once.
		assertNull(paired.binding);
	}

	@Test
	public void pagesButtonsAndBackKey() {
		b.btnNoAccount.performClick();
		assertEquals(1, b.viewFlipper.getDisplayedChild());
		assertTrue(b.registerQrImage.getDrawable() != null);
		b.btnReady.performClick();
		assertEquals(2, b.viewFlipper.getDisplayedChild());
		type("12");
		// Back from the code page returns to page 0 and must clear both the typed code and the
		// digit cells.
		activity.onBackPressed();
		assertEquals(0, b.viewFlipper.getDisplayedChild());
		assertEquals("", activity.enteredCode.toString());
		assertEquals("", shown());

		b.btnLearnMore.performClick();
		assertEquals(3, b.viewFlipper.getDisplayedChild());
		b.btnBackFromFaq.performClick();
		assertEquals(0, b.viewFlipper.getDisplayedChild());
		b.btnNoAccount.performClick();
		b.btnBackFromRegister.performClick();
		assertEquals(0, b.viewFlipper.getDisplayedChild());
		b.btnYesAccount.performClick();
		type("3");
		b.btnBackFromCode.performClick();
		assertEquals(0, b.viewFlipper.getDisplayedChild());
		assertEquals("", activity.enteredCode.toString());

		b.btnLearnMore.performClick();
		// Back from the FAQ page returns to step 0 without finishing. Only a back press on step 0
		// finishes the activity.
		activity.onBackPressed();
		assertEquals(0, activity.step);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void demoEndsOnCompletionErrorOrExit() {
		b.btnDemo.performClick();
		assertEquals(4, b.viewFlipper.getDisplayedChild());
		assertEquals(activity.getString(R.string.demo_badge), b.demoVideoCounter.getText().toString());
		String uri = shadowOf(b.demoVideoView).getVideoURIString();
		// The demo plays a raw resource, whose URI ends with that resource's id.
		assertTrue(uri, uri.endsWith("/" + R.raw.video_2));
		// The listeners are invoked by hand with a null player, so the screen's handlers must not
		// need that argument.
		shadowOf(b.demoVideoView).getOnPreparedListener().onPrepared(null);
		assertTrue(b.demoVideoView.isPlaying());
		shadowOf(b.demoVideoView).getOnCompletionListener().onCompletion(null);
		assertEquals(0, b.viewFlipper.getDisplayedChild());
		assertEquals(0, activity.step);

		b.btnDemo.performClick();
		// Returning true marks the error handled, and the screen leaves the demo just as it does
		// on completion.
		assertTrue(shadowOf(b.demoVideoView).getOnErrorListener().onError(null, 1, 0));
		assertEquals(0, b.viewFlipper.getDisplayedChild());

		b.btnDemo.performClick();
		b.btnExitDemo.performClick();
		assertEquals(0, b.viewFlipper.getDisplayedChild());
		assertEquals(0, activity.step);
	}

	@Test
	public void refusedCodeShowsRedStatusAndClearsDigits() throws Exception {
		LocalServer.route("POST /api/tv-pairing/claim", "{\"ok\":false,\"restaurantId\":null}");
		b.btnYesAccount.performClick();
		type("111111");
		b.keyConfirm.performClick();
		// verifying is set at the click, before the answer arrives, and cleared once the answer is
		// handled.
		assertTrue(activity.verifying);
		LocalServer.await(() -> !activity.verifying);
		assertTrue(b.txtStatus.getText().toString(), b.txtStatus.getText().toString().startsWith("C\u00f3digo no v\u00e1lido"));
		assertEquals(Color.parseColor("#EF4444"), b.txtStatus.getCurrentTextColor());
		assertEquals("", shown());
		assertNull(activity.getSharedPreferences("norvatia_tv", Context.MODE_PRIVATE).getString("restaurant_id", null));
	}

	@Test
	public void serverErrorShowsNoConnection() throws Exception {
		// No route is set for the claim here. The screen must show the no-connection message and
		// clear the code.
		b.btnYesAccount.performClick();
		type("222222");
		b.keyConfirm.performClick();
		LocalServer.await(() -> !activity.verifying);
		assertTrue(b.txtStatus.getText().toString().startsWith("Sin conexi\u00f3n"));
		assertEquals("", activity.enteredCode.toString());
	}

	@Test
	public void keypadRules() {
		b.btnYesAccount.performClick();
		type("12345");
		b.keyConfirm.performClick();
		// Confirm with five digits sends nothing and leaves the status empty.
		assertFalse("fewer than 6 digits are not sent", activity.verifying);
		assertEquals("", b.txtStatus.getText().toString());
		type("67");
		// '6' becomes the sixth digit and '7' is dropped, because the code holds at most six.
		assertEquals("a 7th digit is ignored", "123456", shown());
		b.keyBackspace.performClick();
		assertEquals("12345", activity.enteredCode.toString());
		assertEquals("12345", shown());
		// Set directly to act as a claim in flight. Keys pressed then must not change the code.
		activity.verifying = true;
		type("9");
		assertEquals("no typing while a code is verified", "12345", activity.enteredCode.toString());
	}
}
