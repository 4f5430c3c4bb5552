/*
 * Robolectric tests of ordering the Full version and checking its payment. They run against an
 * order server that OrderServerStandIn starts before each test and that is stopped after it.
 * Helpers walk OrderFull's steps by typing input and pressing Submit. The tests check the error
 * each wrong input gives, what the server receives and what the preferences then hold. They also
 * check how ContactSyncMain, the EcommerceCheckOnPayment service and OrderCheck act when the
 * server reports an order as unknown, unpaid, paid or failed. The last test checks that
 * callJNIEncrypt and callJNIDecrypt round-trip text.
 */
package com.allatix.contactsync2;

import static com.allatix.contactsync2.TestSupport.click;
import static com.allatix.contactsync2.TestSupport.prefs;
import static com.allatix.contactsync2.TestSupport.setUp;
import static com.allatix.contactsync2.TestSupport.text;
import static com.allatix.contactsync2.TestSupport.visible;
import static com.allatix.contactsync2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standins.OrderServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private static final String EMAIL = "buyer@example.com";

	private OrderServerStandIn server;

	@Before
	public void startServer() throws Exception {
		// Each test starts in the free mode at the email step, with the web service pointed at
		// this test's server.
		server = OrderServerStandIn.start();
		setUp(DefinedConstant.APP_MODE_LITE, DefinedConstant.MODE_STEP_EMAILCHECK);
		Prefs prefs = prefs();
		prefs.setWebService(server.getUrl());
		prefs.save();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String string(int iId) {
		return RuntimeEnvironment.getApplication().getString(iId);
	}

	private static String latestAlert() {
		// The message of the latest alert dialog, where OrderFull shows its help and errors.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Types the input, presses Submit and returns the prompt then shown. */
	private static String submit(Activity order, String sInput) {
		((TextView) order.findViewById(R.id.editUserInput)).setText(sInput);
		click(order, R.id.buttonSubmit);
		// The prompt after the click is returned, so an unchanged prompt means the input was
		// refused.
		return text(order, R.id.promptText);
	}

	/** Walks all steps with good input up to placing the order. */
	private static Activity orderUpToCommit() {
		Activity order = Robolectric.buildActivity(OrderFull.class).setup().get();
		// Good input for the seven input steps: the email twice, password, security question,
		// answer, card number and a month-and-year expiry.
		for (String sInput : new String[] { EMAIL, EMAIL, "secret1", "pet", "rex", "4111111111111111", "0928" }) {
			submit(order, sInput);
		}
		// The eighth prompt takes no input; Submit there places the order.
		assertEquals(string(R.string.orderPrompt8), text(order, R.id.promptText));
		return order;
	}

	@Test
	public void orderStepsCheckTheInputAndPlaceTheOrder() {
		Activity order = Robolectric.buildActivity(OrderFull.class).setup().get();
		assertEquals(string(R.string.orderPrompt1), text(order, R.id.promptText));
		click(order, R.id.buttonHelp);
		assertEquals(string(R.string.orderHelp1), latestAlert());
		// The wrong inputs have no '@', differ from the first address, fall short of the password
		// minimum, fail the byte check, are empty, are not 13 to 19 digits, and give month 13.
		String[][] saaSteps = { // wrong input, its error, good input, the next prompt
				{ "buyer.example.com", "orderError1", EMAIL, "orderPrompt2" },
				{ "other@example.com", "orderError2", EMAIL, "orderPrompt3" },
				{ "abc", "orderPasswordMin", "secret1", "orderPrompt4" },
				{ "my pet", "orderSecureQuestionError", "pet", "orderPrompt5" },
				{ "", "orderSecureQuestionError", "rex", "orderPrompt6" },
				{ "4111-1111", "orderCCNumberError", "4111111111111111", "orderPrompt7" },
				{ "1328", "orderCCExpiryError", "0928", "orderPrompt8" } };
		// A wrong input leaves the prompt as it was and shows that step's error; the good input
		// then moves on to the next prompt.
		for (String[] saStep : saaSteps) {
			String sPrompt = text(order, R.id.promptText);
			assertEquals(sPrompt, submit(order, saStep[0]));
			assertEquals(string(idOf(saStep[1])), latestAlert());
			assertEquals(string(idOf(saStep[3])), submit(order, saStep[2]));
		}
		// Previous from the last step goes back one step and refills what was typed there.
		click(order, R.id.buttonPrevious);
		assertEquals(string(R.string.orderPrompt7), text(order, R.id.promptText));
		assertEquals("0928", text(order, R.id.editUserInput));
		// Submitting the same expiry again returns to the last step.
		submit(order, "0928");

		// At the last step the typed text is ignored and the order is placed.
		submit(order, "");
		assertTrue(order.isFinishing());
		// The server's record for the email holds the typed card number, expiry and password.
		Map<String, String> placed = server.getOrder(EMAIL);
		assertEquals("4111111111111111", placed.get("cn"));
		assertEquals("0928", placed.get("ce"));
		assertEquals("secret1", placed.get("pw"));
		// A placed order stores the email and puts the app in the purchasing mode at the commit
		// step.
		assertEquals(EMAIL, prefs().getEcEmailAddress());
		assertEquals(DefinedConstant.APP_MODE_ECINPROCESS, prefs().getEcAppMode());
		assertEquals(DefinedConstant.MODE_STEP_CAPTACOMMIT, prefs().getEcAppModeStep());
	}

	private static int idOf(String sName) {
		try {
			// Looks up an R.string ID by its field name; a misspelled name fails the test with an
			// AssertionError.
			return R.string.class.getField(sName).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void orderWithoutAnswerKeepsTheStepAndPreviousLeavesFromTheFirst() {
		Activity order = orderUpToCommit();
		// With the server stopped no answer comes, so the screen stays open and the app stays
		// free.
		server.stop();
		submit(order, "");
		assertEquals(string(R.string.InternetError), latestAlert());
		assertFalse(order.isFinishing());
		assertEquals(DefinedConstant.APP_MODE_LITE, prefs().getEcAppMode());

		// A fresh order screen starts at the first step, where Previous closes it.
		order = Robolectric.buildActivity(OrderFull.class).setup().get();
		click(order, R.id.buttonPrevious);
		assertTrue(order.isFinishing());
	}

	@Test
	public void startChecksThePaymentAndFollowsTheAnswer() {
		submit(orderUpToCommit(), "");
		Application app = RuntimeEnvironment.getApplication();

		// right after the order: the service checks, with no check first
		Activity main = Robolectric.buildActivity(ContactSyncMain.class).create().get();
		// Only create() runs, so this covers what onCreate alone does: it starts the payment
		// service, moves the step to ECCHECKING and hides the order button.
		assertEquals(EcommerceCheckOnPayment.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(DefinedConstant.MODE_STEP_ECCHECKING, prefs().getEcAppModeStep());
		assertFalse(visible(main, R.id.buttonMainOrder));
		assertEquals(0, server.getChecks());

		// unpaid: still purchasing, the service checks on
		shadowOf(app).clearStartedServices();
		// A full setup() also resumes the screen, which is expected to ask the server while the
		// order is still unpaid and to start the service again.
		Robolectric.buildActivity(ContactSyncMain.class).setup();
		assertTrue(server.getChecks() > 0);
		assertEquals(DefinedConstant.APP_MODE_ECINPROCESS, prefs().getEcAppMode());
		assertTrue(shadowOf(app).getNextStartedService() != null);

		// Once the order is paid, the next start makes the app Full, stores the server's serial
		// number and starts no service.
		server.markPaid(EMAIL, "SN12345");
		shadowOf(app).clearStartedServices();
		main = Robolectric.buildActivity(ContactSyncMain.class).setup().get();
		assertEquals(DefinedConstant.APP_MODE_FULL, prefs().getEcAppMode());
		assertEquals(DefinedConstant.MODE_STEP_OKFULL, prefs().getEcAppModeStep());
		assertEquals("SN12345", prefs().getEcSerialNum());
		assertFalse(visible(main, R.id.buttonMainOrder));
		assertNull(shadowOf(app).getNextStartedService());

		// A failed payment at the checking step shows a Payment Error alert and returns the app to
		// the free mode at the email step.
		setUp(DefinedConstant.APP_MODE_ECINPROCESS, DefinedConstant.MODE_STEP_ECCHECKING);
		server.markFailed(EMAIL);
		main = Robolectric.buildActivity(ContactSyncMain.class).setup().get();
		assertEquals("Payment Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(string(R.string.orderPaymentError), latestAlert());
		assertEquals(DefinedConstant.APP_MODE_LITE, prefs().getEcAppMode());
		assertEquals(DefinedConstant.MODE_STEP_EMAILCHECK, prefs().getEcAppModeStep());

		// pending when created, failed when resumed: the screen still closes
		setUp(DefinedConstant.APP_MODE_ECINPROCESS, DefinedConstant.MODE_STEP_CAPTACOMMIT);
		// destroy() follows setup, and the failed answer is still expected to return the app to
		// the free mode.
		Robolectric.buildActivity(ContactSyncMain.class).setup().destroy();
		assertEquals(DefinedConstant.APP_MODE_LITE, prefs().getEcAppMode());
	}

	private static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification posted under R.id.app_notification_id, or null when there is
		// none.
		return shadowOf(manager).getNotification(R.id.app_notification_id);
	}

	@Test
	public void serviceLeavesAnUnpaidOrderWaitingUntilStopped() throws Exception {
		submit(orderUpToCommit(), "");
		// create() alone starts the service's thread and posts the in-progress notification.
		ServiceController<EcommerceCheckOnPayment> controller = Robolectric.buildService(EcommerceCheckOnPayment.class);
		EcommerceCheckOnPayment service = controller.create().get();
		assertEquals("in progress...", notification().tickerText.toString());
		assertEquals(R.drawable.asecproc, notification().icon);

		// Interrupting the thread ends its wait so the first check runs now; TIMED_WAITING after
		// one check shows it is waiting again, with the order still unpaid.
		service.thrDaemon.interrupt();
		waitFor(() -> server.getChecks() == 1 && service.thrDaemon.getState() == Thread.State.TIMED_WAITING);
		assertEquals(DefinedConstant.APP_MODE_ECINPROCESS, prefs().getEcAppMode());

		// Destroying the service is expected to end the thread within 20 seconds and remove the
		// notification.
		controller.destroy();
		service.thrDaemon.join(20000);
		assertFalse(service.thrDaemon.isAlive());
		assertNull(notification());
	}

	@Test
	public void serviceMakesAPaidOrderFullAndAFailedOneFreeAgain() throws Exception {
		submit(orderUpToCommit(), "");
		server.markPaid(EMAIL, "SN12345");
		EcommerceCheckOnPayment service = Robolectric.buildService(EcommerceCheckOnPayment.class).create().get();
		// The interrupt starts the check at once, and join waits for the thread to end after the
		// paid answer.
		service.thrDaemon.interrupt();
		service.thrDaemon.join(20000);
		assertEquals(DefinedConstant.APP_MODE_FULL, prefs().getEcAppMode());
		assertEquals(DefinedConstant.MODE_STEP_OKFULL, prefs().getEcAppModeStep());
		assertEquals("SN12345", prefs().getEcSerialNum());
		assertEquals("complete", notification().tickerText.toString());
		assertEquals(R.drawable.asecgood, notification().icon);
		// After a paid answer the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());

		setUp(DefinedConstant.APP_MODE_ECINPROCESS, DefinedConstant.MODE_STEP_ECCHECKING);
		server.markFailed(EMAIL);
		// A failed answer returns the app to the free mode and shows the payment error in the
		// notification.
		service = Robolectric.buildService(EcommerceCheckOnPayment.class).create().get();
		service.thrDaemon.interrupt();
		service.thrDaemon.join(20000);
		assertEquals(DefinedConstant.APP_MODE_LITE, prefs().getEcAppMode());
		assertEquals(DefinedConstant.MODE_STEP_EMAILCHECK, prefs().getEcAppModeStep());
		assertEquals(string(R.string.orderPaymentError), notification().tickerText.toString());
		assertEquals(R.drawable.asecfail, notification().icon);
	}

	@Test
	public void orderCheckReadsPaidFailedAndNotFoundAndSurvivesNoServer() {
		OrderCheck check = new OrderCheck();
		// checkEC returns 1 while the server knows no order for the email and also while the order
		// is unpaid, 2 once paid, keeping the serial number, and 3 once failed.
		assertEquals(1, check.checkEC(EMAIL, "cr", server.getUrl()));
		submit(orderUpToCommit(), "");
		assertEquals(1, check.checkEC(EMAIL, "cr", server.getUrl()));
		server.markPaid(EMAIL, "SN12345");
		assertEquals(2, check.checkEC(EMAIL, "cr", server.getUrl()));
		assertEquals("SN12345", check.getSerialNumber());
		server.markFailed(EMAIL);
		assertEquals(3, check.checkEC(EMAIL, "cr", server.getUrl()));
		String sUrl = server.getUrl();
		server.stop();
		// With the server gone checkEC also returns 1 and throws nothing.
		assertEquals(1, new OrderCheck().checkEC(EMAIL, "cr", sUrl));
	}

	@Test
	public void cipherRoundTripsPrintableAndKeepsWithinItsBuffers() {
		// The inputs include a space, ',', '&', '=', '~' and the empty string; each encrypts to
		// upper-case hex digits only and decrypts back unchanged.
		for (String sRaw : new String[] { "9010", "buyer@example.com", "A b,c&d=e~", "" }) {
			String sEnc = ContactSyncMain.callJNIEncrypt(sRaw);
			assertTrue(sEnc.matches("[0-9A-F]*"));
			assertEquals(sRaw, ContactSyncMain.callJNIDecrypt(sEnc));
		}
		// Text longer than MAX_RAW_BUFFER comes back cut to its first MAX_RAW_BUFFER characters.
		String sLong = "x".repeat(DefinedConstant.MAX_RAW_BUFFER + 100);
		assertEquals(sLong.substring(0, DefinedConstant.MAX_RAW_BUFFER),
				ContactSyncMain.callJNIDecrypt(ContactSyncMain.callJNIEncrypt(sLong)));
	}
}
