/*
 * Hosts a web page in a WebView with JavaScript enabled, with page handling routed through a
 * ContactSyncWebViewClient that is given the application context and this activity. Back walks the
 * WebView history before leaving, and the options menu opens the user guide or settings, or closes
 * the screen.
 */
package com.allatix.contactsync2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class OnlineWebView extends Activity {
	
	/***** Instance Variables *****/
	
	public Context                 contextMainScreen;
    
    private WebView         mWebView;
    public ContactSyncWebViewClient csWBC;
    
	/***** Methods *****/

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinewebview);
        
        // Get our main screen's context
        contextMainScreen = this.getApplicationContext();
        
        
        mWebView = (WebView) findViewById(R.id.activity_cs_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled before the single loadUrl call at the end of onCreate, so the
        // first page already runs with it.
        webSettings.setJavaScriptEnabled(true);

        csWBC = new ContactSyncWebViewClient();
        // csInit is called before the client is attached and before loadUrl, so it has both
        // contexts before any page event.
        csWBC.csInit(contextMainScreen,this);
        
        mWebView.setWebViewClient(csWBC);
        
        // Load from our quickload page
        mWebView.loadUrl("https://syncvault.example/quickload.html");
    }
    
    public void onBackPressed() {
    	// Falls back to the default Back handling, which finishes the activity, only when the
    	// WebView has no earlier page.
    	if (mWebView.canGoBack()) {
    		mWebView.goBack();
    	}
    	else {
        	super.onBackPressed();
    	}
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

		// Menu items carry no ids, so the choice is matched by title; any title other than
		// "Settings" or "Back" starts the user guide.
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

}
