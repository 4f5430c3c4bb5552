package com.allatix.contactsync2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

// This has the button to get the Full version
public class PrefScreen extends Activity {

    /***** Instance Variables *****/

    public int        iglobEcAppMode             = 0;
    
    /**
     * 1 means "open the web app on launch"; kept in step with the checkbox by
     * toggleCheckBoxAppStart.
     */
    public int        iChkBoxAppStartValue       = 0;
    public CheckBox   chkboxAppStartWeb;
    
    public Prefs      programPreferences = null;
    
    /***** Methods *****/

    /*** create ***/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Show the screen
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.prefscreen);

    	// Get the Program Preferences
    	programPreferences = new Prefs(getApplicationContext());

        // Get our "AppMode" variable
    	iglobEcAppMode = programPreferences.getEcAppMode();


    	// BEGIN Version section
        TextView txtVersion   = (TextView) findViewById(R.id.textVersion);
        try {
        	// The package name is written out here, so it must match the manifest. If the lookup
        	// fails, the version text is left unset.
        	PackageInfo pi = this.getPackageManager().getPackageInfo("com.allatix.contactsync2", 0);
            txtVersion.setText(pi.versionName);
	    }
        catch (Exception ex) {
	    	ex.printStackTrace();
	    }

        // Checks for Lite version
        TextView textLine2   = (TextView) findViewById(R.id.detail2Text);
        if (iglobEcAppMode == 10) {
        	textLine2.setText("(C)Copyright 2009-2014 Brightfield Labs");
        }
        else {
        	textLine2.setText("(C)Copyright 2009-2014 Brightfield Labs" + "\n\nThank you for purchasing the Full Version.");
        }
        // END Version section

        // BEGIN Buy Now section

        // Buy now button
        Button btnGetFull = (Button) findViewById(R.id.buttonGetFull);


        // In mode 10 (free) the button opens OrderFull. In any other mode it is hidden, and
        // onResume hides it again once the mode goes above 10.
        if (iglobEcAppMode == 10) {

	        btnGetFull.setText("Get the Full Version");
	        btnGetFull.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			try {
	    				startActivityForResult(new Intent(v.getContext(), OrderFull.class), 1);
	    			}
	    			catch (Exception ex) {
	    			}
	    		}
	        });
        }
        else {
        	// Hide the button: they already have full
        	btnGetFull.setVisibility(View.GONE);
        }
    	// END Buy Now section

    	TextView infotext  = (TextView) findViewById(R.id.detail1Text);
        TextView txtChecking   = (TextView) findViewById(R.id.textIfPaymentChecking);
        // Modes: 10 free, 20 purchasing full, 30 full. Any other value is shown as "Full Version".
        if (iglobEcAppMode == 10) {
    		infotext.setText("Free Version\n");
    	}
        else if (iglobEcAppMode == 20) {
    		infotext.setText("Free Version + Purchasing Full\n");
    	}
    	else {
    		infotext.setText("Full Version\n");
    	}

    	// Order details show only in mode 30; a serial of "0" means none has been stored and is
    	// left out.
    	if (iglobEcAppMode == 30) {
    	    String sInstall = Integer.toString(programPreferences.getEcInstallID());
    	    String sSerial  = programPreferences.getEcSerialNum();
    	    String sTemp = "";

    	    // Only if they have a serial number do we show the serial number
    	    if (!sSerial.equals("0")) {
    	    	sTemp = "Serial Number " + sSerial + ", ";
    	    }

    	    sTemp = sTemp + "Installation ID " + sInstall;
    	    // sSerial is reused here to hold the email address.
    	    sSerial = programPreferences.getEcEmailAddress();
    	    sTemp = sTemp + ", Email " + sSerial;
    	    
    		txtChecking.setText(sTemp);
    	}
    	else {
    		txtChecking.setVisibility(View.GONE);
    	}
        
        String sTemp = "";
        TextView tvFuture = (TextView) findViewById(R.id.detailFutureText);
        // Modes below 30 get the "when you get the Full Version" wording.
        if (iglobEcAppMode < 30) {
        	sTemp = "When you get the Full Version, all";
        }
        else {
        	sTemp = "All";
        }
        sTemp = sTemp + " upgrades are free.";
        sTemp = sTemp + "\n" + "Upgrades coming soon:";
        sTemp = sTemp + "\n" + " * Sync contacts with syncvault.example";
        sTemp = sTemp + "\n" + " * Support for contact Groups";
        sTemp = sTemp + "\n" + "Internal build number: ";
        sTemp = sTemp + DefinedConstant.sglobInternalBuildNumber;
        tvFuture.setText(sTemp);

        // Back button
        Button bBack = (Button) findViewById(R.id.backButton);
        bBack.setText("Back");
        bBack.setOnClickListener(new Button.OnClickListener() {	
			public void onClick(View v) {
	    		finish();
			}
        });

        // Get Checkbox "on app launch" value
    	iChkBoxAppStartValue = programPreferences.getAppStartWebApp();
        chkboxAppStartWeb = (CheckBox) findViewById(R.id.websiteOnAppLaunch);
    	if (iChkBoxAppStartValue == 1) {
    		chkboxAppStartWeb.setChecked(true);
    	}
    	else {
    		chkboxAppStartWeb.setChecked(false);
    	}
        
        chkboxAppStartWeb.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// Toggle Checkbox "on app launch"
				toggleCheckBoxAppStart();
			}
        	});

    }

    /*** onDestroy ***/
    @Override
    public void onDestroy() {
	    super.onDestroy();
    }

    /*** onCreateOptionsMenu ***/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Adds the menu items
		menu.add("Back").setIcon(R.drawable.back);

		return true;
	}

    /*** onOptionsItemSelected ***/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The title is read before the super call, and only "Back" is handled.
		String sVal = (String) item.getTitle();
		super.onOptionsItemSelected(item);

        if (sVal.equals("Back")) {
			finish();
        }

        return true;
    }

    /*** onResume: re-read the app mode, e.g. after returning from the order screen ***/
    @Override
    protected void onResume() {
    	super.onResume();
    	
        // Get our "AppMode" variable
    	iglobEcAppMode = programPreferences.getEcAppMode();
        
        // Remove Buy Now button if they're using the full version
        if (iglobEcAppMode > 10) {
            Button btnGetFull = (Button) findViewById(R.id.buttonGetFull);
            
            // Remove ourself from the screen
            btnGetFull.setVisibility(View.GONE);
        }
    }

    /*** toggleCheckBoxAppStart: toggle Checkbox "on app launch" value and save to Preferences ***/
    private void toggleCheckBoxAppStart()
    {
        // Toggle Checkbox "on app launch" value
    	if (iChkBoxAppStartValue == 1) {
    		iChkBoxAppStartValue = 0;
    	}
    	else {
    		iChkBoxAppStartValue = 1;
    	}

    	// Saved at once so OnlineAuto, which reads the same Prefs value, sees the change.
    	programPreferences.setAppStartWebApp(iChkBoxAppStartValue);
        programPreferences.save();
    }
}
