/*
 * Checks both paths of ServicesDialogFragment under Robolectric. Given an alertDialog, showing the
 * fragment displays that exact dialog, and a cancel reaches cancelListener with it. Given none,
 * the fragment builds defaultDialog but turns showsDialog off, so nothing appears. Each step idles
 * the main looper because fragment transactions and dialog callbacks run as posted tasks.
 */
package app.googleservices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesDialogFragmentTest {
	private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	@Test
	public void showsTheGivenDialogAndPassesCancelOn() {
		ServicesDialogFragment fragment = new ServicesDialogFragment();
		AlertDialog given = new AlertDialog.Builder(activity).setMessage("Actualiza los servicios").create();
		// A one-slot array so the lambda can record which dialog it received.
		DialogInterface[] cancelled = new DialogInterface[1];
		fragment.alertDialog = given;
		fragment.cancelListener = dialog -> cancelled[0] = dialog;
		fragment.show(activity.getSupportFragmentManager(), "services");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(given.isShowing());

		given.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(given, cancelled[0]);
	}

	@Test
	public void withoutADialogItMakesADefaultAlertDialogAndShowsNone() {
		ServicesDialogFragment fragment = new ServicesDialogFragment();
		fragment.show(activity.getSupportFragmentManager(), "services");
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(fragment.defaultDialog);
		// showsDialog being false is why getDialog stays null and the default dialog never shows.
		assertFalse(fragment.getShowsDialog());
		assertFalse(fragment.defaultDialog.isShowing());
		assertNull(fragment.getDialog());
	}
}
