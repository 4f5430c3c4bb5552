package com.allatix.contactsync2;

import android.app.AlertDialog;
import android.content.Context;

/*
 * Shows a message with an OK button only
 */
public class Alerts {

	// Method...Show Alert
	public static void showAlert(String sTitle, String sMessage, Context ctx) {
		// show() returns at once and does not wait for OK, so code after this call runs while the
		// dialog is still open.
		new AlertDialog.Builder(ctx)
			.setTitle(sTitle)
			.setMessage(sMessage)
			.setPositiveButton("OK", new EmptyListener())
			.show();
	}
}// end
