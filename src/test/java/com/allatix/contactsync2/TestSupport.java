package com.allatix.contactsync2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: stored settings, menus, started screens, worker threads. */
final class TestSupport {

	private TestSupport() {
	}

	static Prefs prefs() {
		// A new Prefs is made on each call, so values saved by a screen are read fresh.
		return new Prefs(RuntimeEnvironment.getApplication());
	}

	/** Licence accepted and the given app mode and step stored, as the app leaves them. */
	static void setUp(int iMode, int iStep) {
		Prefs prefs = prefs();
		prefs.setLicenseAccepted("yes");
		prefs.setEcAppMode(iMode);
		prefs.setEcAppModeStep(iStep);
		prefs.save();
	}

	/** Builds the screen's options menu and selects the item with this title. */
	static void selectMenu(Activity activity, String sTitle) {
		// A fresh menu is built on each call, so it matches the screen's current state. The title
		// must match exactly.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().equals(sTitle)) {
				activity.onOptionsItemSelected(item);
				return;
			}
		}
		// A missing title fails the test instead of being skipped.
		throw new AssertionError("no menu item " + sTitle);
	}

	/** The class name of the screen the activity started last, or null. */
	static String nextStarted(Activity activity) {
		// Each call takes the intent out of the queue, so repeated calls walk through the started
		// screens in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static String text(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	static void click(Activity activity, int iId) {
		// performClick returns true only when a click listener ran, so a view without one fails
		// here.
		assertTrue(activity.findViewById(iId).performClick());
	}

	static boolean visible(Activity activity, int iId) {
		// INVISIBLE and GONE both count as not visible.
		return activity.findViewById(iId).getVisibility() == View.VISIBLE;
	}

	/** Runs what worker threads post to the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 s. Each round sleeps 20 ms and then runs what workers posted to the
		// main looper on this thread.
		long lEnd = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
