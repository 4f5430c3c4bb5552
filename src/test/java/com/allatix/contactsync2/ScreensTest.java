/*
 * Drives the app's screens under Robolectric and checks what each one shows and where it leads.
 * Each test stores a licence, app mode and step through TestSupport.setUp, then builds the
 * activity, so the screen is created with that mode in force; after a new setUp the screen is
 * built again. Clicks and menu selections start no real screen: Robolectric records the started
 * intents, and nextStarted removes one per call and gives its class name. The web app tests read
 * the page load, back navigation and link handling through ShadowWebView.
 */
package com.allatix.contactsync2;

import static com.allatix.contactsync2.TestSupport.click;
import static com.allatix.contactsync2.TestSupport.nextStarted;
import static com.allatix.contactsync2.TestSupport.prefs;
import static com.allatix.contactsync2.TestSupport.selectMenu;
import static com.allatix.contactsync2.TestSupport.setUp;
import static com.allatix.contactsync2.TestSupport.text;
import static com.allatix.contactsync2.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Sentence expected in the second guide block in free mode only.
	 */
	private static final String ACCOUNT_TEXT = "First, you need to create an account";

	@Test
	public void userGuideShowsItsBlocksAndOffersTheFullVersionOnlyInFreeMode() {
		// Lite mode at the email-check step, the free-version state.
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Activity guide = Robolectric.buildActivity(UserGuide.class).setup().get();
		// All nine detail blocks must hold text that is not blank.
		int[] iaBlocks = { R.id.detail1Text, R.id.detail2Text, R.id.detail3Text, R.id.detail4Text, R.id.detail5Text,
				R.id.detail6Text, R.id.detail7Text, R.id.detail8Text, R.id.detail9Text };
		for (int iBlock : iaBlocks) {
			assertFalse(text(guide, iBlock).trim().isEmpty());
		}
		assertTrue(text(guide, R.id.detail2Text).contains(ACCOUNT_TEXT));
		// click also asserts that performClick returned true, so a listener must be attached to
		// the button.
		click(guide, R.id.buttonGetFull);
		assertEquals(OrderFull.class.getName(), nextStarted(guide));
		selectMenu(guide, "Settings");
		assertEquals(PrefScreen.class.getName(), nextStarted(guide));
		click(guide, R.id.backButton);
		assertTrue(guide.isFinishing());

		// Full mode at the OK step: the account sentence must go and the buy button must be
		// hidden.
		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		guide = Robolectric.buildActivity(UserGuide.class).setup().get();
		assertFalse(text(guide, R.id.detail2Text).contains(ACCOUNT_TEXT));
		assertFalse(visible(guide, R.id.buttonGetFull));
		selectMenu(guide, "Back");
		assertTrue(guide.isFinishing());
	}

	@Test
	public void settingsShowVersionAndModeWithOrderDetailsInFullMode() {
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Activity settings = Robolectric.buildActivity(PrefScreen.class).setup().get();
		// Exact match, so this expectation must change with the app's version string.
		assertEquals("2.3.96", text(settings, R.id.textVersion));
		// The mode label ends with a newline, and the exact comparison includes it.
		assertEquals("Free Version\n", text(settings, R.id.detail1Text));
		assertFalse(visible(settings, R.id.textIfPaymentChecking));
		click(settings, R.id.buttonGetFull);
		assertEquals(OrderFull.class.getName(), nextStarted(settings));

		// Order in process: the label names both states and the buy button is hidden.
		setUp(DefinedConstant.APP_MODE_ECINPROCESS, DefinedConstant.MODE_STEP_ECCHECKING);
		settings = Robolectric.buildActivity(PrefScreen.class).setup().get();
		assertEquals("Free Version + Purchasing Full\n", text(settings, R.id.detail1Text));
		assertFalse(visible(settings, R.id.buttonGetFull));

		setUp(DefinedConstant.APP_MODE_FULL, DefinedConstant.MODE_STEP_OKFULL);
		// Serial and email are saved before the screen is built, so it can read them when created;
		// no installation ID is stored, and the expected text shows 0 for it.
		Prefs prefs = prefs();
		prefs.setEcSerialNum("1234567");
		prefs.setEcEmailAddress("buyer@example.com");
		prefs.save();
		settings = Robolectric.buildActivity(PrefScreen.class).setup().get();
		assertEquals("Full Version\n", text(settings, R.id.detail1Text));
		assertEquals("Serial Number 1234567, Installation ID 0, Email buyer@example.com",
				text(settings, R.id.textIfPaymentChecking));
		assertFalse(visible(settings, R.id.buttonGetFull));
	}

	@Test
	public void settingsCheckboxStoresTheWebAppSettingAndBackCloses() {
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Activity settings = Robolectric.buildActivity(PrefScreen.class).setup().get();
		// Each click toggles the box and saves at once: 1 after the first click, 0 after the
		// second. prefs() makes a new Prefs each time, so the checks read the saved value.
		CheckBox checkBox = (CheckBox) settings.findViewById(R.id.websiteOnAppLaunch);
		checkBox.performClick();
		assertEquals(1, prefs().getAppStartWebApp());
		checkBox.performClick();
		assertEquals(0, prefs().getAppStartWebApp());
		click(settings, R.id.backButton);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void onlineAreaSyncsLaunchesTheWebAppAndKeepsTheCheckboxInStep() {
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		OnlineAuto online = Robolectric.buildActivity(OnlineAuto.class).setup().get();
		click(online, R.id.syncNowButton);
		// The sync button opens an alert titled "Coming Soon"; the test reads the latest dialog
		// shown.
		assertEquals("Coming Soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The user name is held encrypted in the field; the app's own decrypt must turn it back
		// into the expected string.
		assertEquals("HTTP_USER_PLACEHOLDER", ContactSyncMain.callJNIDecrypt(online.m_sHttpUser));
		click(online, R.id.launchWebViewButton);
		assertEquals(OnlineWebView.class.getName(), nextStarted(online));

		CheckBox checkBox = (CheckBox) online.findViewById(R.id.websiteOnAppLaunch);
		// This screen's checkbox writes the same setting as the one in Settings.
		checkBox.performClick();
		assertEquals(1, prefs().getAppStartWebApp());
		// changed in Settings meanwhile: read again on return
		Prefs prefs = prefs();
		prefs.setAppStartWebApp(0);
		prefs.save();
		// receiveResult delivers a result as if OnlineWebView had returned. The box must now be
		// unchecked, which shows the screen reads the setting again rather than keeping its own
		// state.
		shadowOf(online).receiveResult(new Intent(online, OnlineWebView.class), Activity.RESULT_OK, null);
		assertFalse(checkBox.isChecked());
		selectMenu(online, "User Guide");
		assertEquals(UserGuide.class.getName(), nextStarted(online));
		selectMenu(online, "Back");
		assertTrue(online.isFinishing());
	}

	@Test
	public void webAppLoadsItsPageAndBackStepsThroughItsHistory() {
		Activity webApp = Robolectric.buildActivity(OnlineWebView.class).setup().get();
		WebView webView = (WebView) webApp.findViewById(R.id.activity_cs_webview);
		ShadowWebView shadowWebView = shadowOf(webView);
		// Creating the screen loads this fixed start page; the shadow records the last URL passed
		// to loadUrl.
		assertEquals("https://syncvault.example/quickload.html", shadowWebView.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(shadowWebView.getWebViewClient() instanceof ContactSyncWebViewClient);

		// With history, back must call goBack once and keep the activity open.
		shadowWebView.setCanGoBack(true);
		webApp.onBackPressed();
		assertEquals(1, shadowWebView.getGoBackInvocations());
		assertFalse(webApp.isFinishing());
		// Without history the count stays 1, so back does not call goBack again.
		shadowWebView.setCanGoBack(false);
		webApp.onBackPressed();
		assertEquals(1, shadowWebView.getGoBackInvocations());

		selectMenu(webApp, "Settings");
		assertEquals(PrefScreen.class.getName(), nextStarted(webApp));
		selectMenu(webApp, "Back");
		assertTrue(webApp.isFinishing());
	}

	@Test
	public void webViewClientKeepsItsOwnHostAndSendsOtherLinksOut() {
		Activity webApp = Robolectric.buildActivity(OnlineWebView.class).setup().get();
		WebView webView = (WebView) webApp.findViewById(R.id.activity_cs_webview);
		ContactSyncWebViewClient client = (ContactSyncWebViewClient) shadowOf(webView).getWebViewClient();

		// Mail, SMS, phone and another host's links: the client must claim each one (true) and
		// start ACTION_VIEW with the same URI.
		for (String sUrl : new String[] { "mailto:help@example.com", "sms:5551234", "tel:5551234",
				"https://www.other.example/page" }) {
			assertTrue(client.shouldOverrideUrlLoading(webView, sUrl));
			Intent intent = shadowOf(webApp).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(sUrl, intent.getDataString());
		}
		// The app's own host gives false, so the WebView loads it itself and no activity is
		// started.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://app.syncservice.example/contacts"));
		assertEquals(null, shadowOf(webApp).getNextStartedActivity());
	}
}
