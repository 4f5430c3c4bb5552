/*
 * Main screen that loads the purchase state (app mode and order step) from Prefs and shapes the
 * buttons, ad banner and background payment checking around it. onCreate and onResume both reload
 * mode and step and repeat the mode handling, so coming back from the order, settings or license
 * screens picks up any saved change. startCCcheckService may settle a pending order at once
 * through OrderCheck; otherwise it starts EcommerceCheckOnPayment, which stopECChecking stops
 * later. The static JNI wrappers expose the native string encrypt and decrypt pair to other
 * classes.
 */
package com.allatix.contactsync2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ContactSyncMain extends Activity {

	 
	/**
	 * Built only in lite mode, so it stays null in other modes and onDestroy checks it before
	 * destroying.
	 */
	private AdView m_adView;
	/**
	 * Static and replaced on every onCreate; onResume and startCCcheckService read it, so onCreate
	 * must run first.
	 */
	public static Prefs programPreferences=null;
	public int iglobEcAppMode=0;
	public int iglobEcAppStep  = 0;
	/**
	 * Set to 1 once this activity starts the payment service and back to 0 by stopECChecking;
	 * onResume stops the service only when it is 1.
	 */
	public int iglobChecking=0;
	public Context contextMainScreen;
	public String sProgram="AS Contact Sync";
	public String TAG = "ContactSyncMain";
	
	static {
	    // Runs once when the class is initialised; the two native methods at the end of the class
	    // cannot link without this library.
	    System.loadLibrary("den-jni");
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		iglobEcAppMode=DefinedConstant.APP_MODE_LITE;  
		iglobEcAppStep  = DefinedConstant.MODE_STEP_EMAILCHECK;

		contextMainScreen = this.getApplicationContext();
		programPreferences=new Prefs( contextMainScreen );
		// The defaults set above are replaced at once by the stored values.
		iglobEcAppMode=programPreferences.getEcAppMode();
		iglobEcAppStep=programPreferences.getEcAppModeStep();
		
		// show the license agreement
		if (programPreferences.getLicenseAccepted().equals("no")) {
			// Shown over the main screen on each launch until the stored flag is no longer "no".
			startActivityForResult(new Intent(contextMainScreen, License.class), 1);
		}
		
		
		Button showmanualbutton = (Button) findViewById(R.id.buttonMainManual);  
	    showmanualbutton.setText("Manual File Export / Import");
	    showmanualbutton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	           try {               
	                      startActivityForResult( new Intent(v.getContext(), ManualFile.class) , 1 );                      
	                } catch (Exception exception) {
	                } 
		    }
	    });
	    
	   
	    
	    Button showonlinebutton = (Button) findViewById(R.id.buttonMainOnline);  
	    showonlinebutton.setText(R.string.btnOnlineArea);
	    showonlinebutton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	           try {               
	                      startActivityForResult( new Intent(v.getContext(), OnlineAuto.class) , 1 );                      
	                } catch (Exception exception) {
	                } 
		    }
	    });
	    
	    //Help
	    Button showUserGuidebutton = (Button) findViewById(R.id.buttonUserGuide);  
	    showUserGuidebutton.setText("User Guide"); 
	    showUserGuidebutton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	           try {               
	                      startActivityForResult( new Intent(v.getContext(), UserGuide.class) , 1 );                      
	                } catch (Exception exception) {
	                } 
		    }
	    });
	    
	    Button showOrderFullbutton = (Button) findViewById(R.id.buttonMainOrder);
	    
	    // In lite mode the order button opens OrderFull; onResume reads the mode again when this
	    // screen returns.
	    if (iglobEcAppMode==DefinedConstant.APP_MODE_LITE) {
	    	showOrderFullbutton.setText("Get the Full Version");   
	    	showOrderFullbutton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		           try {               
		                      startActivityForResult( new Intent(v.getContext(), OrderFull.class) , 1 );       
		                      // in case the activity finished then we need to update 
		                      iglobEcAppMode=programPreferences.getEcAppMode();
		              		  iglobEcAppStep=programPreferences.getEcAppModeStep();
		                } catch (Exception exception) {
		                } 
			    }
		    });
	    }//Lite and Processing
	    
	    // Relies on LITE < ECINPROCESS < FULL: a pending or full order hides the order button.
	    if (iglobEcAppMode >= DefinedConstant.APP_MODE_ECINPROCESS) {
	    	showOrderFullbutton.setVisibility(View.INVISIBLE);
	    	if (iglobEcAppMode == DefinedConstant.APP_MODE_ECINPROCESS ) {
	    		int iCheckFirst=1; // yes check EC if possible
	    		// Right after the order is committed the immediate check is skipped and only the
	    		// service starts; startCCcheckService then moves the step from CAPTACOMMIT (80) to
	    		// ECCHECKING (1510), so the next pass checks at once.
	    		if (iglobEcAppStep==DefinedConstant.MODE_STEP_CAPTACOMMIT) iCheckFirst=0;
	    		// At this point, if no check first then wait for all. first check is immediate in background.
	    		startCCcheckService(iCheckFirst);
	    	}
	    }
	    
	    if (iglobEcAppMode >= DefinedConstant.APP_MODE_FULL) {
	   	
	    	// Stopping a service that is not running has no effect, so full mode calls this
	    	// unconditionally.
	    	stopECChecking();
	    	
	    }// FULL
	    
	    // Google ad
	    if ( iglobEcAppMode == DefinedConstant.APP_MODE_LITE) { // requires ad-mod
			// The banner goes into this layout only in lite mode; in other modes the layout stays
			// empty.
			LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutForAd);
			// Create an ad.
			m_adView = new AdView(this, AdSize.BANNER, DefinedConstant.sglobADMOB_KEY);
			// Add the ad to the linear layout
			layout.addView(m_adView);
			// Initiate a generic request to load it with an ad
			AdRequest request = new AdRequest();
			request.setTesting(true);
			m_adView.loadAd(request);
	    }
	    // When this stored setting is 1, the web view opens over the main screen at launch.
	    if ( programPreferences.getAppStartWebApp() == 1) {   
	    	try {               
                 startActivityForResult( new Intent(this, OnlineWebView.class) , 1 );                      
           } catch (Exception exception) {
               
           } 
        
	    }
	
	}// create

	
   @Override
   public void onDestroy() 
   {
      // Destroy the AdView.
	  if ( m_adView != null)  m_adView.destroy();
	  super.onDestroy();
   }
	
	
	//encrypt 
	public static String callJNIEncrypt(String sRaw) {
		// Hands the native encoder the string's character count together with its bytes in the
		// platform default charset.
		int iSize=sRaw.length();
		byte[] baOrg=sRaw.getBytes();
		return encryptstringFromJNI(iSize,baOrg);
	}
	
	/**
	 * Decrypting counterpart of callJNIEncrypt, passing the same count-and-bytes pair.
	 */
	public static String callJNIDecrypt(String sEnc) {
		int iSize=sEnc.length();
		byte[] baEnc=sEnc.getBytes();
		return decryptstringFromJNI(iSize,baEnc);
		
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    // Always call the superclass so it can save the view hierarchy state
	    super.onSaveInstanceState(savedInstanceState);
	    // Save the user's current state
	    savedInstanceState.putString(sProgram, sProgram);
	    
	}
	
	@Override
	public void onStop() {
		super.onStop();
	
	}

	@Override
	public void onStart() {
		super.onStart();
	
	}

	@Override
    protected void onPause() {
        super.onPause();
    }
    
	
    @Override
	protected void onResume() {
		super.onResume();
		// Read again because the order screens, settings or the payment service may have changed
		// mode or step while this screen was hidden.
		iglobEcAppMode=programPreferences.getEcAppMode(); 
		iglobEcAppStep=programPreferences.getEcAppModeStep();
		Button showOrderFullbutton = (Button) findViewById(R.id.buttonMainOrder);
		 
		if (iglobEcAppMode==DefinedConstant.APP_MODE_LITE) {
			// A return to lite, for example after a failed payment, stops a checker this activity
			// started.
			if (iglobChecking==1) stopECChecking();
			showOrderFullbutton.setText("Get the Full Version");   
	    	showOrderFullbutton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		           try {               
		                      startActivityForResult( new Intent(v.getContext(), OrderFull.class) , 1 );       
		                      // in case the activity finished then we need to update 
		                      iglobEcAppMode=programPreferences.getEcAppMode();
		              		  iglobEcAppStep=programPreferences.getEcAppModeStep();
		                } catch (Exception exception) {
		                } 
			    }
		    });
	    }//Lite and Processing
	    
	    if (iglobEcAppMode >= DefinedConstant.APP_MODE_ECINPROCESS) {
	    	showOrderFullbutton.setVisibility(View.INVISIBLE);
	    	// Each resume while the order is pending calls startCCcheckService again, which checks
	    	// immediately unless the step is still CAPTACOMMIT.
	    	if (iglobEcAppMode == DefinedConstant.APP_MODE_ECINPROCESS ) {
	    		int iCheckFirst=1; // yes check EC if possible
	    		if (iglobEcAppStep==DefinedConstant.MODE_STEP_CAPTACOMMIT) iCheckFirst=0;
	    		// At this point, if no check first then wait for all. first check is immediate in background.
	    		startCCcheckService(iCheckFirst);
	    	} else {
	    		// Modes above ECINPROCESS (full) stop a checker this activity started.
	    		if (iglobChecking==1) stopECChecking();
	    	}
	    }
	   
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Items carry no ids; onOptionsItemSelected tells them apart by these exact titles.
		menu.add("User Guide").setIcon(R.drawable.help);
		menu.add("Settings").setIcon(R.drawable.info);
		menu.add("Exit").setIcon(R.drawable.back);
		
		return true;
		
	}// onCreate menu
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)	{
		super.onOptionsItemSelected(item);
		
		// Dispatch by title text: "Settings" opens PrefScreen, "Exit" finishes, and any other
		// title, including "User Guide", opens UserGuide.
		String sVal = (String)item.getTitle();

		if (sVal.equals("Settings")) 
			startActivityForResult(new Intent(contextMainScreen, PrefScreen.class), 1);
		else
			if (sVal.equals("Exit")) 
				finish();
			else
				//Help
				startActivityForResult(new Intent(contextMainScreen, UserGuide.class), 1);

		return true;
	}

    /**
     * With iCheckFirst 1 it asks the server once: result 2 saves full mode, step OKFULL and the
     * serial; result 3 shows an alert and resets to lite at the email-check step; any other
     * result, or iCheckFirst 0, leaves checking on. While checking stays on it starts
     * EcommerceCheckOnPayment, sets iglobChecking, and advances a CAPTACOMMIT step to ECCHECKING.
     */
    public void startCCcheckService(int iCheckFirst){
		  
		boolean bKeepChecking=true;
		OrderCheck ordCheck=new OrderCheck();
		int iAction;
		if (iCheckFirst==1) {
			String sEmailAddress=programPreferences.getEcEmailAddress();
			String sTemp=programPreferences.getWebService();
			// Runs before this method returns, so the caller waits for the server reply.
			iAction=ordCheck.checkEC(sEmailAddress,"cr",sTemp);
			if (iAction==2) { // payment complete
				iglobEcAppMode=DefinedConstant.APP_MODE_FULL;
				iglobEcAppStep=DefinedConstant.MODE_STEP_OKFULL;
				programPreferences.setEcAppMode( iglobEcAppMode );
	    		programPreferences.setEcAppModeStep( iglobEcAppStep);
	    		// The serial comes from the same OrderCheck instance after its successful check.
	    		sTemp=ordCheck.getSerialNumber();
	    		programPreferences.setEcSerialNum(sTemp);
				programPreferences.save();
				bKeepChecking=false;
			} else {
				if (iAction==3) { // payment failed
					String sMessage=getString(R.string.orderPaymentError);
					Alerts.showAlert("Payment Error", sMessage, ContactSyncMain.this );
					iglobEcAppMode=DefinedConstant.APP_MODE_LITE;
					iglobEcAppStep=DefinedConstant.MODE_STEP_EMAILCHECK;
					programPreferences.setEcAppMode( iglobEcAppMode );
		    		programPreferences.setEcAppModeStep( iglobEcAppStep);
					programPreferences.save();
					bKeepChecking=false;
				} else bKeepChecking=true; // keep checking
			} // else keep checking
		}// initial check
		
		if (bKeepChecking) {
			startService(new Intent(this, EcommerceCheckOnPayment.class));
			iglobChecking=1;
			// Only the commit step advances; any other stored step is left as it is.
			if (iglobEcAppStep==DefinedConstant.MODE_STEP_CAPTACOMMIT) {
				iglobEcAppStep=DefinedConstant.MODE_STEP_ECCHECKING;
				programPreferences.setEcAppModeStep( iglobEcAppStep);
				programPreferences.save();
			}
		}
	  }//Check if the order for EC is still pending or has failed
	  
	  /**
	   * The flag is cleared whether or not a service was running.
	   */
	  public void stopECChecking() {
	    	stopService(new Intent(this, EcommerceCheckOnPayment.class));
	    	iglobChecking=0;
	  }

	 /**
	  * Implemented in the native library loaded by the static block.
	  */
	 public static native String encryptstringFromJNI(int iLength, byte[] plainvalue);
	 public static native String decryptstringFromJNI(int iLength, byte[] encryptedvalue);

}// CLASS
