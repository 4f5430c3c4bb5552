/*
 * Shows a license-agreement screen with three hard-coded texts and two buttons, and records the
 * user's answer in the program preferences. Each button stores "yes" or "no" through the Prefs
 * object built in onCreate, saves it, then closes the activity. onCreate creates that Prefs object
 * before wiring the listeners, so it exists whenever a button is pressed.
 */
package com.allatix.contactsync2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class License extends Activity {

    /***** Instance Variables *****/

    public Prefs        programPreferences = null;



	
	/***** Methods *****/

    /*** create ***/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Show the screen
    	super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById below; otherwise the lookups return null
        // and the setText calls throw.
        setContentView(R.layout.license);
        
    	// Get the Program Preferences
    	programPreferences = new Prefs(getApplicationContext());

        // tv is reused for the three text views in turn, and commitButton for both buttons; each
        // listener is attached before the variable is reassigned, so reuse is harmless.
        TextView tv = null; 
        Button commitButton;

        // Show text
        tv = (TextView) findViewById(R.id.textSafeProgram);
        tv.setText("Welcome to the Brightfield Labs Contact Synchronizer application for Android versions 2 and higher. This is a safe application. It runs in its own user space, only has access to your contacts, and has no ability to place phone calls, send text messages, nor use your data plan except for when you choose to perform Online Synchronization.");

        // Show License Agreement Terms
        tv = (TextView) findViewById(R.id.textAgreement);
        // Starting with an empty string lets every sentence line begin with "+"; the agreement is
        // one concatenated string set once.
        tv.setText (""
        		+ "End User License Agreement: By pressing the 'I agree.' button below, you agree to the following terms. "
        		+ "This program is intended as a helpful tool only, and is not a substitute for the exercise of your independent design and judgment. "
        		+ "This End User License Agreement expressly exonerates and excludes Brightfield Labs from any liability for any damages arising out of any use of the program. "
        		+ "You expressly acknowledge and agree that use of the software is at your sole risk. "
        		+ "The computer program, artwork, music, database and all other components included in this product are the copyrighted property of Brightfield Labs. The software is licensed to you, not sold. "
        		+ "Brightfield Labs owns all copyright, trade secret, patent and other proprietary rights of this software. "
        		+ "Brightfield Labs grants to you a non-exclusive license to use the software for the purposes described in the documentation. "
        		+ "This software is the intellectual property of and is owned by Brightfield Labs. "
        		+ "You may not reverse engineer, decompile or disassemble all or any part of this software. "
        		+ "Brightfield Labs reserves the right to make changes to the products and/or the specifications of such products without notice to licensee. "
        		+ "From time to time, Brightfield Labs may provide updates to the software and/or to the proprietary database to the licensee, and licensee agrees that any such updates shall automatically be covered by the terms and conditions of this license.");
        
        // Give instructions
        tv = (TextView) findViewById(R.id.TextQuestion);
        tv.setText("You must agree to the End User License Agreement shown above, in order to use this program. Do you agree?");

        // Agree button
        commitButton = (Button) findViewById(R.id.YesButton);
        commitButton.setText("I agree.");
        commitButton.setOnClickListener(new Button.OnClickListener() {	
        	public void onClick(View v) {
				try {
		        	// Order matters: the answer is set, then saved, then the screen closes. If
		        	// setLicenseAccepted or save throws, the empty catch swallows it and finish is
		        	// skipped, so the screen stays open with no message.
		        	programPreferences.setLicenseAccepted("yes");
		        	programPreferences.save();

		    		// Close this screen
		    		finish();
				}
				catch (Exception ex) {
				}
			}
        });

        // Reject button
        commitButton = (Button) findViewById(R.id.NoButton);
        commitButton.setText("I do not agree.");
        commitButton.setOnClickListener(new Button.OnClickListener() {	
        	public void onClick(View v) {
				try {
		        	// Same sequence as the agree button but stores "no"; the screen closes either
		        	// way, so declining does not keep the user on this screen.
		        	programPreferences.setLicenseAccepted("no");
		        	programPreferences.save();

		    		// Close this screen
		    		finish();
				}
				catch (Exception ex) {
				}
			}
        });

    }
}
