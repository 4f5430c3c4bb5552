/*
 * Robolectric tests of the main screen at start-up. They check which screen it opens from the
 * stored license answer and the web-app setting, and which activities its buttons and menu items
 * start. They also check how the Full mode hides the order button and the ad. TestSupport's setUp
 * is called with an app mode and step before most starts, and nextStarted gives the class name of
 * the activity a screen started, or null.
 */
package com.allatix.contactsync2;

import static com.allatix.contactsync2.TestSupport.click;
import static com.allatix.contactsync2.TestSupport.nextStarted;
import static com.allatix.contactsync2.TestSupport.prefs;
import static com.allatix.contactsync2.TestSupport.selectMenu;
import static com.allatix.contactsync2.TestSupport.setUp;
import static com.allatix.contactsync2.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncMainTest {

	/**
	 * setup() runs the activity through create, start and resume, so checks made in any of these
	 * take effect before the test looks.
	 */
	private static Activity startMain() {
		return Robolectric.buildActivity(ContactSyncMain.class).setup().get();
	}

	@Test
	public void startOpensLicenseOnlyWhileItIsNotAccepted() {
		// With fresh preferences the license has not been accepted, so License is the screen
		// started.
		assertEquals(License.class.getName(), nextStarted(startMain()));
		// a new install reaches its servers over https
		assertTrue(prefs().getWebService().startsWith("https://"));

		// After setUp the start is expected to open no other screen.
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		assertNull(nextStarted(startMain()));
	}

	@Test
	public void licenseButtonsStoreTheAnswerAndClose() {
		Activity license = Robolectric.buildActivity(License.class).setup().get();
		// Yes stores "yes" and closes the License screen.
		click(license, R.id.YesButton);
		assertEquals("yes", prefs().getLicenseAccepted());
		assertTrue(license.isFinishing());

		// A new License screen, this time for the No button.
		license = Robolectric.buildActivity(License.class).setup().get();
		click(license, R.id.NoButton);
		assertEquals("no", prefs().getLicenseAccepted());
		assertTrue(license.isFinishing());
		// refused: the next start asks again
		assertEquals(License.class.getName(), nextStarted(startMain()));
	}

	@Test
	public void freeModeButtonsOpenTheirScreensAndShowTheAd() {
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Activity main = startMain();
		// Each main button is expected to start its own activity, checked one click at a time
		// through nextStarted.
		click(main, R.id.buttonMainManual);
		assertEquals(ManualFile.class.getName(), nextStarted(main));
		click(main, R.id.buttonMainOnline);
		assertEquals(OnlineAuto.class.getName(), nextStarted(main));
		click(main, R.id.buttonUserGuide);
		assertEquals(UserGuide.class.getName(), nextStarted(main));
		click(main, R.id.buttonMainOrder);
		assertEquals(OrderFull.class.getName(), nextStarted(main));
		// In the free mode an AdView is expected as the first child of this layout.
		LinearLayout ad = (LinearLayout) main.findViewById(R.id.linearLayoutForAd);
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void fullModeHidesGetTheFullVersionAndTheAd() {
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		Activity main = startMain();
		// In the Full mode the order button is not visible and nothing is added to the ad layout.
		assertFalse(visible(main, R.id.buttonMainOrder));
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.linearLayoutForAd)).getChildCount());
	}

	@Test
	public void menuOpensUserGuideAndSettingsAndExitCloses() {
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Activity main = startMain();
		// Menu items are chosen by their titles.
		selectMenu(main, "User Guide");
		assertEquals(UserGuide.class.getName(), nextStarted(main));
		selectMenu(main, "Settings");
		assertEquals(PrefScreen.class.getName(), nextStarted(main));
		selectMenu(main, "Exit");
		// Exit closes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void webAppOpensAtStartWhenThatSettingIsOn() {
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Prefs prefs = prefs();
		// A value of 1 turns on opening the web app at start; after save the next start opens
		// OnlineWebView.
		prefs.setAppStartWebApp(1);
		prefs.save();
		assertEquals(OnlineWebView.class.getName(), nextStarted(startMain()));
	}
}
