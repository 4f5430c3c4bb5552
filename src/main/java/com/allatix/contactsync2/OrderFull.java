package com.allatix.contactsync2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Order screens for the Full Version: one step at a time, from the buyer's email address to
 * placing the order with the order server. The app then waits for the payment (purchasing mode);
 * only the payment check makes it Full.
 */
public class OrderFull extends Activity {

	/***** Instance Variables *****/

	public Prefs      programPreferences = null;
	/**
	 * Steps are whole multiples of MODE_STEP_INCREMENT, and EMAILCHECK is the first multiple.
	 * stepIndex therefore maps EMAILCHECK to 0 and CAPTACOMMIT to 7, and all the step arrays
	 * depend on this.
	 */
	public int        iglobEcAppStep     = DefinedConstant.MODE_STEP_EMAILCHECK;
	/**
	 * The fewest characters a password may have, counted after trimming.
	 */
	public int        iPasswordMin       = 6;

	// What was typed at each step, in the steps' order
	public String[]   saInput = { "", "", "", "", "", "", "", "" };

	public TextView   tvPrompt;
	public EditText   editUserInput;

	// Prompt, help and error of each step, in the steps' order (EMAILCHECK to CAPTACOMMIT)
	private static final int[] iaPrompt = { R.string.orderPrompt1, R.string.orderPrompt2, R.string.orderPrompt3,
		R.string.orderPrompt4, R.string.orderPrompt5, R.string.orderPrompt6, R.string.orderPrompt7, R.string.orderPrompt8 };
	/**
	 * The card number and expiry steps have their own help (6a, 6b). The question and answer steps
	 * share one error text.
	 */
	private static final int[] iaHelp = { R.string.orderHelp1, R.string.orderHelp2, R.string.orderHelp3,
		R.string.orderHelp4, R.string.orderHelp5, R.string.orderHelp6a, R.string.orderHelp6b, R.string.orderHelp8 };
	private static final int[] iaError = { R.string.orderError1, R.string.orderError2, R.string.orderPasswordMin,
		R.string.orderSecureQuestionError, R.string.orderSecureQuestionError, R.string.orderCCNumberError,
		R.string.orderCCExpiryError, R.string.InternetError };

	/***** Methods *****/

	/*** create ***/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderfull);

		programPreferences = new Prefs(getApplicationContext());

		tvPrompt = (TextView) findViewById(R.id.promptText);
		editUserInput = (EditText) findViewById(R.id.editUserInput);

		Button bSubmit = (Button) findViewById(R.id.buttonSubmit);
		bSubmit.setText(R.string.btnSubmit);
		bSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitStep();
			}
		});

		Button bPrevious = (Button) findViewById(R.id.buttonPrevious);
		bPrevious.setText(R.string.btnPrevious);
		bPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From the first step Previous leaves the order screens
				if (iglobEcAppStep == DefinedConstant.MODE_STEP_EMAILCHECK) {
					finish();
				}
				else {
					// Text typed at the step being left is dropped unless it was submitted. The
					// earlier step shows its stored input again.
					iglobEcAppStep = iglobEcAppStep - DefinedConstant.MODE_STEP_INCREMENT;
					showStep();
				}
			}
		});

		Button bHelp = (Button) findViewById(R.id.buttonHelp);
		bHelp.setText(R.string.btnHelp);
		bHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Alerts.showAlert("Help", getString(iaHelp[stepIndex()]), OrderFull.this);
			}
		});

		showStep();
	}

	/*** stepIndex: the current step's place in the step arrays ***/
	private int stepIndex() {
		// For example, a step of 3 × MODE_STEP_INCREMENT gives index 2, the password slot.
		return iglobEcAppStep / DefinedConstant.MODE_STEP_INCREMENT - 1;
	}

	/*** showStep: the step's prompt, with what was typed at it before; the last step takes no input ***/
	private void showStep() {
		tvPrompt.setText(iaPrompt[stepIndex()]);
		// This puts back what was typed before, so after Previous the expiry "0928" shows again.
		editUserInput.setText(saInput[stepIndex()]);
		if (iglobEcAppStep == DefinedConstant.MODE_STEP_CAPTACOMMIT) {
			// The last step takes no input. Submit there only places the order, and saInput[7] is
			// never written.
			editUserInput.setVisibility(View.GONE);
		}
		else {
			editUserInput.setVisibility(View.VISIBLE);
		}
	}

	/*** submitStep: check the input and go on to the next step, or place the order at the last ***/
	private void submitStep() {
		if (iglobEcAppStep == DefinedConstant.MODE_STEP_CAPTACOMMIT) {
			placeOrder();
			return;
		}
		// Spaces around the input are trimmed before it is checked and stored, so they never
		// count.
		String sInput = editUserInput.getText().toString().trim();
		if (!checkInput(sInput)) {
			Alerts.showAlert("Get the Full Version", getString(iaError[stepIndex()]), this);
			return;
		}
		// Input is stored only after it passes its check. A refused input leaves the step and its
		// stored value as they were.
		saInput[stepIndex()] = sInput;
		iglobEcAppStep = iglobEcAppStep + DefinedConstant.MODE_STEP_INCREMENT;
		showStep();
	}

	/*** checkInput: whether the input fits the current step; an empty field never does ***/
	private boolean checkInput(String sInput) {
		HttpUtility httpCheck = new HttpUtility();
		if (sInput.length() < 1) {
			return false;
		}
		switch (iglobEcAppStep) {
		case DefinedConstant.MODE_STEP_EMAILCHECK:
			int iPosOfAt = sInput.indexOf('@');
			// An '@' at the first place, or none at all (-1), fails before checkBytes is called.
			return iPosOfAt > 0 && httpCheck.checkBytes(sInput, iPosOfAt, true);
		case DefinedConstant.MODE_STEP_EMAILCREATE:
			// The second email must repeat the first one, ignoring case.
			return sInput.equalsIgnoreCase(saInput[0]);
		case DefinedConstant.MODE_STEP_PASSWORD:
			return sInput.length() >= iPasswordMin && httpCheck.checkBytes(sInput, 0, false);
		case DefinedConstant.MODE_STEP_CCNUMBER:
			// 13 to 19 digits with no spaces or dashes. "4111-1111" fails.
			return sInput.matches("[0-9]{13,19}");
		case DefinedConstant.MODE_STEP_CCEXPIRY:
			// MMYY: a month from 01 to 12, then two digits for the year. "1328" fails on month 13,
			// and "0928" passes.
			return sInput.matches("(0[1-9]|1[0-2])[0-9]{2}");
		default: // security question and answer
			return httpCheck.checkBytes(sInput, 0, false);
		}
	}

	/*** placeOrder: send the order to the order server; once it takes it, the app waits for the payment ***/
	private void placeOrder() {
		String sResults = "";
		HttpUtility m_httpCall = new HttpUtility();

		m_httpCall.addParm("bq", ContactSyncMain.callJNIEncrypt(Integer.toString(DefinedConstant.ALLENTIUM_SOFTWARE_PRODUCT)));
		// saInput slots: 0 email, 2 password, 3 question, 4 answer, 5 card number, 6 expiry. Slot
		// 1, the repeated email, is not sent.
		m_httpCall.addParm("dh", ContactSyncMain.callJNIEncrypt(saInput[0]));
		// Action: place order
		m_httpCall.addParm("oi", ContactSyncMain.callJNIEncrypt("po"));
		m_httpCall.addParm("pw", ContactSyncMain.callJNIEncrypt(saInput[2]));
		m_httpCall.addParm("sq", ContactSyncMain.callJNIEncrypt(saInput[3]));
		m_httpCall.addParm("sa", ContactSyncMain.callJNIEncrypt(saInput[4]));
		m_httpCall.addParm("cn", ContactSyncMain.callJNIEncrypt(saInput[5]));
		m_httpCall.addParm("ce", ContactSyncMain.callJNIEncrypt(saInput[6]));
		m_httpCall.addParm("usr", ContactSyncMain.callJNIEncrypt("HTTP_USER_PLACEHOLDER"));
		m_httpCall.addParm("pwd", ContactSyncMain.callJNIEncrypt("HTTP_PASSWORD_PLACEHOLDER"));
		m_httpCall.setServer(programPreferences.getWebService());

		try {
			// If the call throws, sResults stays "", which fails the "OK" check below.
			sResults = m_httpCall.GetContent("asecp.php");
		}
		catch (Exception e) {
			// No answer: the step stays, and the order can be sent again
		}

		if (sResults.startsWith("OK")) {
			programPreferences.setEcEmailAddress(saInput[0]);
			// These are saved before finish(), so the next start of the main screen finds the
			// order in process and begins the payment check.
			programPreferences.setEcAppMode(DefinedConstant.APP_MODE_ECINPROCESS);
			programPreferences.setEcAppModeStep(DefinedConstant.MODE_STEP_CAPTACOMMIT);
			programPreferences.save();
			finish();
		}
		else {
			// The screen stays on the last step, so Submit sends the same order again.
			Alerts.showAlert("Get the Full Version", getString(R.string.InternetError), this);
		}
	}
}
