package com.allatix.contactsync2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * Class to support online synchronization. Primary use:
 * 1. Click on Synchronize Now to synchronize contacts now
 * 2. Launch the the Contact Safe web site
 */
public class OnlineAuto extends Activity 
{
	/***** Instance Variables *****/

    public Context    thisContext; 
    /**
     * Holds the application context, not this Activity's, despite the name.
     */
    public Context    contextMainScreen;
    public Prefs      programPreferences = null;
    
    /**
     * 10 selects the free button text; every other value gets the full text.
     */
    public int        iglobEcAppMode             = 0;
    
    /**
     * 1 means "open the web app on launch"; any other value is treated as off.
     */
    public int        iChkBoxAppStartValue       = 0;
    public CheckBox   chkboxAppStartWeb;

    /**
     * Set by ManualSync and read by prepareCommonParms, so ManualSync must run first or empty
     * strings are sent.
     */
    public String     m_sHttpUser                                  = "";
    public String     m_sHttpPassword                              = "";
    
    /**
     * One HttpUtility per screen; every prepareCommonParms call adds its parameters to this same
     * object.
     */
    public HttpUtility		 m_httpCall = new HttpUtility();
	

    /***** Methods *****/

    /*** create ***/
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Show the screen
        setContentView(R.layout.onlineauto);
        
        // Save our "this" context for OnClickListeners
        thisContext = this;

        // Get our main screen's context
        contextMainScreen = this.getApplicationContext();
        
        // Get the Program Preferences
    	programPreferences = new Prefs(contextMainScreen);

        // Get our "AppMode" variable
    	iglobEcAppMode = programPreferences.getEcAppMode();

        // Get "Synchronize Now" button
        Button buttonSyncNow = (Button) findViewById(R.id.syncNowButton);
        
        // Text for buttonSyncNow varies with our status
        if (iglobEcAppMode == 10) {
        	// The button text depends on the app mode read just above from Prefs.
        	buttonSyncNow.setText(R.string.btnSyncFree);
        }
        else {
        	buttonSyncNow.setText(R.string.btnSyncFull);
        }
        
        // Set the button's onClickListener
        buttonSyncNow.setOnClickListener(new Button.OnClickListener() {	
			public void onClick(View v) {
				// Perform the Synchronization
				ManualSync();
			}
        });
        
        // Get "Launch Web App" button
        Button buttonLaunchWebApp = (Button) findViewById(R.id.launchWebViewButton);
        
        // Text for buttonLaunchWebApp does not vary
        buttonLaunchWebApp.setText(R.string.btnOnlineWebApp);
        
        // Set the button's onClickListener
        buttonLaunchWebApp.setOnClickListener(new Button.OnClickListener() {	
			public void onClick(View v) {
				try {
					Intent iWebView = new Intent(thisContext, OnlineWebView.class);
					// Request code 1; whatever comes back, onActivityResult re-reads the checkbox
					// value.
					startActivityForResult(iWebView, 1);
				}
				catch (Exception ex) {
				}
			}
        });
        
        // Get "Launch Web App on App Launch" Checkbox
        chkboxAppStartWeb = (CheckBox) findViewById(R.id.websiteOnAppLaunch);

        // Read the "launch the website on app launch" value
        // and have it adjust the checkbox
        readAndSetCheckBoxAppStart();

        // Turn on the onClickListener
        chkboxAppStartWeb.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// Toggle Checkbox "on app launch"
				toggleCheckBoxAppStart();
			}
        	});
        
    }

    /*** readAndSetCheckBoxAppStart: read the "launch the website on app launch" value and have it adjust the checkbox ***/
    private void readAndSetCheckBoxAppStart()
    {
        // Read Checkbox "on app launch" value
    	iChkBoxAppStartValue = programPreferences.getAppStartWebApp();
    	// Only the value 1 checks the box; any other stored value leaves it unchecked.
    	if (iChkBoxAppStartValue == 1) {
    		chkboxAppStartWeb.setChecked(true);
    	}
    	else {
    		chkboxAppStartWeb.setChecked(false);
    	}
    }
    
    /*** onActivityResult: refresh Checkbox "on app launch" value ***/
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// The web view or settings screen may have changed the stored value, so it is re-read on
    	// every return whatever the request or result code.
    	readAndSetCheckBoxAppStart();
    }

    /*** DisplayToast ***/
    public void DisplayToast (String strMessage) {
    	Toast.makeText(this, strMessage, Toast.LENGTH_LONG).show();
    }

    /*** onCreateOptionsMenu ***/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Adds the menu items
		menu.add("User Guide").setIcon(R.drawable.help);
		menu.add("Settings").setIcon(R.drawable.info);
		menu.add("Back").setIcon(R.drawable.back);

		return true;
	}

    /*** onOptionsItemSelected ***/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Menu items are matched by title text, so these strings must equal the titles added in
		// onCreateOptionsMenu.
		String sVal = (String) item.getTitle();
        if (sVal.equals("Settings")) {
        	startActivityForResult(new Intent(contextMainScreen, PrefScreen.class), 1);
        }
        else if (sVal.equals("Back")) {
			finish();
        }
        else {	
        	// Start the User Guide
        	startActivityForResult(new Intent(contextMainScreen, UserGuide.class), 1);   		
        }
        
        return true;
    }

    /*** onPause ***/
   @Override
    protected void onPause() {
    	super.onPause();
    }
   
   /*** prepareCommonParms: add common parameters to HTTP request ***/
   public void prepareCommonParms()
   {
       // Each value is passed through callJNIEncrypt before it is added. usr and pwd are added as
       // they are, because ManualSync has already run them through it.
       String sEnc = ContactSyncMain.callJNIEncrypt(programPreferences.getEcSerialNum());
       m_httpCall.addParm("gw", sEnc);

       m_httpCall.addParm("usr", m_sHttpUser);
       m_httpCall.addParm("pwd", m_sHttpPassword);
       
       sEnc = ContactSyncMain.callJNIEncrypt(Integer.toString(programPreferences.getEciasectid()));
       m_httpCall.addParm("mc", sEnc);
       
       sEnc = ContactSyncMain.callJNIEncrypt(Integer.toString(programPreferences.getEcInstallID()));
       m_httpCall.addParm("nr", sEnc);
       
       sEnc = ContactSyncMain.callJNIEncrypt(Integer.toString(iglobEcAppMode));
       m_httpCall.addParm("pa", sEnc);
       
       // The same product number is sent as "bq" in OrderCheck.checkEC.
       sEnc = ContactSyncMain.callJNIEncrypt(Integer.toString(DefinedConstant.ALLENTIUM_SOFTWARE_PRODUCT));
       m_httpCall.addParm("bq", sEnc);

   }
   
   /**
    * Stores the encrypted credentials for prepareCommonParms, then only shows an alert; no request
    * is sent from here.
    */
   private void ManualSync ()
   {
	    // Assign username and password in an obscured fashion
	    m_sHttpUser     = ContactSyncMain.callJNIEncrypt("HTTP_USER_PLACEHOLDER");
	    m_sHttpPassword = ContactSyncMain.callJNIEncrypt("HTTP_PASSWORD_PLACEHOLDER");

	    Alerts.showAlert("Coming Soon", "This will sync this device's phone contacts with Contact Safe. Then from Contact Safe it can be synchronized with other mobile devices and your MAC, Linux, and Windows computers. There's no file needed: all places use the internet and your contacts are fully encrypted, so they are kept private.", thisContext);
   }
	
    /*** toggleCheckBoxAppStart: Toggle Checkbox "on app launch" value ***/
    private void toggleCheckBoxAppStart()
    {
        // Toggle Checkbox "on app launch" value
    	if (iChkBoxAppStartValue == 1) {
    		// The cached field is toggled rather than the checkbox state being read, so it must
    		// match the box; readAndSetCheckBoxAppStart keeps them in step.
    		iChkBoxAppStartValue = 0;
    	}
    	else {
    		iChkBoxAppStartValue = 1;
    	}

    	// Stored at once so the value survives leaving the screen.
    	programPreferences.setAppStartWebApp(iChkBoxAppStartValue);
        programPreferences.save();
    }

}
