package com.allatix.contactsync2;

import android.content.DialogInterface;

/*
 * Dummy listener if only a OK is being used EmptyListener 
 */
public class EmptyListener implements DialogInterface.OnClickListener {
	 
	 
	 /**
	  * Used where a dialog button needs a listener but nothing should happen.
	  */
	 public void onClick(DialogInterface v, int buttonId) {
	   
	    // nothing to do
	    
	  }
}// end of listener
