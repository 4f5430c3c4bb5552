/*
 * WebView client that hands mailto:, sms: and tel: links to the system through csActivity, keeps
 * pages whose host ends with the listed domain inside the WebView, and opens other hosts in an
 * external viewer. csInit must be called before such a link arrives, because csActivity is used
 * without a null check.
 */
package com.allatix.contactsync2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ContactSyncWebViewClient extends WebViewClient{
	
	 public Context contextMainScreen;
	 public Activity csActivity;
     
	 public void csInit(Context cContext, Activity aActivity){ 
		 contextMainScreen= cContext;
		 csActivity = aActivity;
	 }
     
    @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean bReturn=true;
        boolean bMark = false;
       // work to stay within the server
        if (url != null) {
        	int iLength = url.length();
           // A link must be longer than its prefix: "mailto:" has 7 characters, so "mailto:a" (8)
           // qualifies, while the 4-character "sms:" and "tel:" need at least 5.
           if (iLength > 7) {
        	   final String MAILTO = "mailto:";
 	           bMark = url.startsWith(MAILTO);
           }
           if (!bMark && (iLength > 4) ) {
             final String SMS = "sms:";
             bMark = url.startsWith(SMS);
             if (!bMark) {
             final String TEL = "tel:";
             bMark = url.startsWith(TEL);
             }
           }
           if (bMark) {
        	   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               csActivity.startActivity(browserIntent);
               return bReturn;
           }
           
        }         
        if (url != null ) {
          try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            if (host != null) {
              // Returning false lets the WebView load the page itself.
              if (host.endsWith("syncservice.example")) {
                return false; 
              } else {
                if (view != null) {
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
                  view.getContext().startActivity(intent);
                }
              }
            }
          } catch (Exception e) {
            // ignore
          }
        }
        // True means the WebView loads nothing here: for external hosts, a null host, or a failed
        // parse or launch.
        return bReturn; 
      }
      

} // end class
