/*
 * Shows the app's user guide as a heading and eight text blocks in one layout, and adds a back
 * button, a two-item options menu and, in mode 10, a get-full-version button and an ad banner.
 * onCreate reads the mode from Prefs once. It then builds each block in the sUserGuide field,
 * which serves as a scratch string, and hands each finished block to its TextView before starting
 * the next. The mode decides whether the purchase button, the account paragraph and the ad appear.
 * onResume rereads the mode each time the screen returns to the front, so a change made on the
 * OrderFull or PrefScreen screens can hide the button.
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
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * onCreate sets every field below; onResume, onDestroy and the menu handler read them again.
 */
public class UserGuide extends Activity {

	/**
	 * Application context captured in onCreate and used as the base for the Settings intent; the
	 * intent is still started through this activity's startActivityForResult.
	 */
	public Context contextMainScreen;
	/**
	 * Banner ad view; it is attached to the layout and loaded only when the mode is 10.
	 */
	private AdView m_adView ;
	/**
	 * Mode read from Prefs; 10 enables the purchase button, the account paragraph and the ad, and
	 * onResume hides the button for any value above 10. It holds 0 until onCreate reads the
	 * preference.
	 */
	public int iglobEcAppMode=0;
	/**
	 * Kept so onResume can reread the mode without building a new Prefs; it is null until onCreate
	 * runs, which the activity lifecycle guarantees happens before onResume.
	 */
	public Prefs programPreferences=null;
	/**
	 * Scratch string for every guide block: each block starts with a plain assignment that drops
	 * the previous text, grows by concatenation, and is handed to its TextView before the next
	 * block begins.
	 */
	public String sUserGuide;


	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first so the base Activity state is restored before any views are set up.
		super.onCreate(savedInstanceState);
		// Inflating the layout has to precede every findViewById below; without it those lookups
		// return null, and the first setText or setVisibility call would throw.
		setContentView(R.layout.userguide);

		// Stored for the options-menu handler, which builds the Settings intent from it.
		contextMainScreen = getApplicationContext();

		programPreferences = new Prefs(getApplicationContext());
		// The mode is read only once here for the decisions in onCreate; later changes are picked
		// up only by onResume.
		iglobEcAppMode = programPreferences.getEcAppMode();
		
        Button btnGetFull = (Button)findViewById(R.id.buttonGetFull);
        // Only mode 10 wires the button; every other value removes it from the layout.
        if (iglobEcAppMode == 10){
            btnGetFull.setText("Get the Full Version");
            // Listen for button clicks
            btnGetFull.setOnClickListener(new View.OnClickListener() {
                // v.getContext() is this activity, so the intent is built from the view's own
                // context.
                public void onClick(View v) {

                    // Any exception while building or starting the OrderFull intent is caught and
                    // ignored, and the guide stays on screen.
                    try {
                    	  Intent i = new Intent(v.getContext(), OrderFull.class);
                    	  // Request code 1 is shared with the Settings launch; when OrderFull
                    	  // returns, onResume runs and rereads the mode.
                    	  startActivityForResult(i, 1);


                    } catch (Exception e) {
                    }
                }
    		}); 
        } else {
            // GONE rather than INVISIBLE, so the layout closes the space the button would take.
            btnGetFull.setVisibility(View.GONE);
        }
		
	// Find the TextView
        TextView tdetail1Text = (TextView)findViewById(R.id.detail1Text);

        // Heading only; the body of the first block goes to detail2Text.
        tdetail1Text.setText("Contact Sync User Guide\n");

		// First block: introduction, then privacy text, then the account paragraph in mode 10
		// only; the trailing empty string adds nothing.
		sUserGuide = "This program allows you to synchronize your contacts across all of your mobile devices and computers using the CBASE-1 format. CBASE-1 stands for Contact Basic Synchronization format version 1." +
				"\n\nIt can also be used to copy your contacts from one phone to another. For example, if you have an old Android 1.6 phone and you just purchased a new Android 4 phone, you can install ASContactSync1 onto your old phone, do an export, install ASContactSync2 onto your new phone, and do an import. If you have more than 10 contacts to transfer, you only need to pay for the Full version once." +
        "";
            

        
        sUserGuide = sUserGuide + "\n\nPrivacy Policy:";
		sUserGuide = sUserGuide + "\nYour privacy is very important. In manual file mode, you are in total control of your data. Northbrook Apps promises to NOT transmit any of your data anywhere in any way. The Online mode uses encryption for all data transmissions.";
		sUserGuide = sUserGuide + " In agreeing to the terms at the start of this program, when you use the Online mode, you are trusting that Northbrook Apps safely protects your data, and upholds this privacy policy: your data will never be shared with anyone else, nor does";
		sUserGuide = sUserGuide + " Northbrook Apps decrypt it. It is synchronized and stored in the encrypted state. Online Synchronization is only available in the Full Version."; 

		// Appended only in mode 10, so the account instructions follow the online-sync sentence
		// directly inside the same TextView.
		if (iglobEcAppMode == 10){
			sUserGuide = sUserGuide + " First, you need to create an account with Northbrook Apps. Your account user name is your email address. When you are creating a password,";
			sUserGuide = sUserGuide + " it is recommended that you choose a password that is different for any existing personal password";
			sUserGuide = sUserGuide + " that you may have for banking, email, paypal, etc. This is especially important if you share your phone and password with someone.";
		}		
 		

		
		
        // Find the TextView
        TextView tdetail2Text = (TextView)findViewById(R.id.detail2Text);

        // setText receives the current String, and Strings are immutable, so the reassignments
        // below do not change what this view shows.
        tdetail2Text.setText(sUserGuide);	
        
        
        // Plain assignment starts the next block and discards the text that detail2Text already
        // holds; the leading newline puts a blank line at the top of that view.
        sUserGuide = "\nWhy have another contact synchronizer when Google provides one for free?";
        sUserGuide = sUserGuide + "\nBecause this contact synchronizer does not depend on Google nor any other online service. It is compatible with all Unix and Linux computers, MAC OSX, and Win32 PCs.";
        sUserGuide = sUserGuide + " This is your private data. Just search for cloud risks and you'll find numerous cases where people have lost their information from trusting their data stored in the cloud. Don't take a chance. Use this tool to keep your private contacts safe and secure on your own DVD-RW backups. This tool let's you take control.";
        
        sUserGuide = sUserGuide + "\n\nConsider this: you might have many computers, smart phones, and other devices";
        sUserGuide = sUserGuide + " from which you store lists of phone numbers and other contact information.";
        sUserGuide = sUserGuide + " How do you keep them in sync?";
        sUserGuide = sUserGuide + " This program, AS Contact Sync, is one successful method for you to keep";
        sUserGuide = sUserGuide + " them all in sync. You can either do this manually, or set up an online account with cardvault.example";
        sUserGuide = sUserGuide + " and then enjoy automatic synchronizations across all computers, phones, and devices.";

        
 		
        
        // Find the TextView
        TextView tdetail3Text = (TextView)findViewById(R.id.detail3Text);

        // Third block placed; the next assignment begins the compatibility list.
        tdetail3Text.setText(sUserGuide);
        
        
        // Fourth block: each list item starts with a newline and an indented asterisk, so every
        // item shows on its own line.
        sUserGuide = "Using AS Contact Sync, you can add, edit, or change your contacts on any";
		sUserGuide = sUserGuide + " computer, phone, or device, and it is synchronized everywhere for you.";
		sUserGuide = sUserGuide + " This is compatible with:";
		sUserGuide = sUserGuide + "\n  * your workstation PC that is running any operating system";
		sUserGuide = sUserGuide + "\n  * netbooks and laptops with any operating system";
 		sUserGuide = sUserGuide + "\n  * Timex USB Data watches via the Timex data sync program";
 		sUserGuide = sUserGuide + "\n  * MP3 players that support \"Notes\"";
 		sUserGuide = sUserGuide + "\n  * all smartphones: Android, iPhone, Windows Mobile, Symbian, etc.";
 		sUserGuide = sUserGuide + "\n  * older cell phones that support \"Notes\"";
 		
 		
		sUserGuide = sUserGuide + "\n\nHow can you do this?";
		sUserGuide = sUserGuide + " By using a small, rigid format of plain text. This makes it easy to";
		sUserGuide = sUserGuide + " use in plain text editors. Some might say that this is a restrictive.";
		sUserGuide = sUserGuide + " It is, and that may be a slight disadvantage. But, one huge advantage";
		sUserGuide = sUserGuide + " for this small, simple format, is that your";
		sUserGuide = sUserGuide + " data can be viewed, changed, and saved on more platforms and devices!";

        // Find the TextView
        TextView tdetail4Text = (TextView)findViewById(R.id.detail4Text);

        tdetail4Text.setText(sUserGuide);  
		
		
		// Fifth block: each numbered step starts with a newline so the steps stack vertically.
		sUserGuide = "Have you gathered too many contacts in your cell phone where scrolling through";
		sUserGuide = sUserGuide + " takes forever? Using this tool, you can:";
		sUserGuide = sUserGuide + "\n1. export them all to this file format that has 1 line per contact";
		sUserGuide = sUserGuide + "\n2. using a more powerful text editor, delete any lines that you don't want anymore and save the file";
		sUserGuide = sUserGuide + "\n3. delete all contacts from your cell phone";
		sUserGuide = sUserGuide + "\n4. import the file";
		sUserGuide = sUserGuide + "\nResults: you end up with just the list that you care about.";


        // Find the TextView
        TextView tdetail5Text = (TextView)findViewById(R.id.detail5Text);

        tdetail5Text.setText(sUserGuide);
		
        
        
        // Sixth block, the longest, combining background, limits, and examples of the two header
        // lines.
        sUserGuide = "\nHuman beings are social organisms. We meet people all through our";
		sUserGuide = sUserGuide + " lives. Usually we collect a name and email address.";
		sUserGuide = sUserGuide + " Next we might add a phone number. As we use different types of";
		sUserGuide = sUserGuide + " computers, we don't want to be entering in the same list of contacts";
		sUserGuide = sUserGuide + " over and over again. Your home computer is probably your main source.";
		sUserGuide = sUserGuide + " While you are out with smartphones and PDA's, you might collect more.";
		sUserGuide = sUserGuide + " Since we are integrating computers into our lives, this simple";
		sUserGuide = sUserGuide + " format is one method of keeping our data safe and flexible.";
		sUserGuide = sUserGuide + " You can always save old contacts \"just in case\" by putting those";
		sUserGuide = sUserGuide + " files into your backup strategy but omitting them from you daily computer and phone.";
		
		sUserGuide = sUserGuide + "\n\nThis program does not synchronize to Outlook, Exchange, nor GMail.";
		sUserGuide = sUserGuide + "\n\nThis is not compatible with VCards, and there is no storage";
		sUserGuide = sUserGuide + " of avatars nor pictures with each contact. The file is plain text, and";
		sUserGuide = sUserGuide + " with this restrictiveness comes flexibility and portability.";
		

		
		sUserGuide = sUserGuide + "\n\nManually, you can import contacts from a simple CBASE-1 text file";
		sUserGuide = sUserGuide + " and export contacts to the same CBASE-1 text file format.";
		
		// The date and time pattern is display text only; no date is formatted in this activity.
		sUserGuide = sUserGuide + "\n\nExport creates the first 2 lines like this:";
		sUserGuide = sUserGuide + "\nContacts exported on YYYY/MM/DD at HH:MM:SS";
		sUserGuide = sUserGuide + "\nThe 7 field format layout";
		
		sUserGuide = sUserGuide + "\nExample:";
		sUserGuide = sUserGuide + "\nContacts exported on 2010/02/08 at 14:11:39";
		// The same seven-name header appears again in the next block, so both copies have to be
		// edited together if the field list changes.
		sUserGuide = sUserGuide + "\nName,Address,Home Phone,Mobile Phone,Work Phone,Email,Notes";
		
		sUserGuide = sUserGuide + "\n\nIf the export file already exists it will be overwritten.";

		sUserGuide = sUserGuide + "\n\nThe first 2 lines are ignored during the Import process.";
		sUserGuide = sUserGuide + " They are meant to be:";
		sUserGuide = sUserGuide + "\nLine 1 is an export note, or a name for the contacts within the file.";
		sUserGuide = sUserGuide + "\nLine 2 is the 7 field format layout to remind you in the text editor.";

		sUserGuide = sUserGuide + "\nExample:";
		sUserGuide = sUserGuide + "\nMy contacts while working in San Jose, California";
		sUserGuide = sUserGuide + "\nName,Address,Home Phone,Mobile Phone,Work Phone,Email,Notes";
		


        // Find the TextView
        TextView tdetail6Text = (TextView)findViewById(R.id.detail6Text);

        // Sixth block placed in detail6Text.
        tdetail6Text.setText(sUserGuide);		
		
		
		
		// Seventh block: record rules, the field list, a sample line and guidance on the Name key.
		sUserGuide = "Each record in the file goes from line 3 and goes down. Blank lines are skipped.";
		sUserGuide = sUserGuide + " Each line in the text file must end with either a CR, or CR + LF pair, or LF.";
		sUserGuide = sUserGuide + " Any line that only contains \"end\" (without the quotes) at the beginning of the line";
		sUserGuide = sUserGuide + " will stop the importing at that place in the file.";
		sUserGuide = sUserGuide + " There are only 7 different fields allowed.";
		
		sUserGuide = sUserGuide + "\n\nThe 7 fields are:";
		sUserGuide = sUserGuide + "\nName,Address,Home Phone,Mobile Phone,Work Phone,Email,Notes";
		
		sUserGuide = sUserGuide + "\n\nEach field may not contain any comma characters, nor any byte less than";
		sUserGuide = sUserGuide + " ASCII 32, which means, there are no white space characters like vertical tab.";
		sUserGuide = sUserGuide + " Space characters are retained as is. For example, if you insert 2 spaces in";
		sUserGuide = sUserGuide + " a row, they are imported that way and also exported that way.";
		
		sUserGuide = sUserGuide + "\n\nHere is an example with a fake address and with fake phone numbers:";
		// The sample line has exactly six commas, matching the seven-field rule stated just above
		// it.
		sUserGuide = sUserGuide + "\nJohn Smith,27 West 26th Street-New York City-NY-10001,(212)972-1231,(212)972-1232,(212)972-1233,johnsmith@emaildomain.com,(212)972-1234";
		
		sUserGuide = sUserGuide + "\n\nSorting: you can enforce your own rules, such as Last name first, or First name first.";
		
		sUserGuide = sUserGuide + "\n\nName is the key for each contact. Synchronizing requires you to make each Name field unique.";
		sUserGuide = sUserGuide + " The Name field can contain many names, but it's a good idea to";
		sUserGuide = sUserGuide + " only put people's names into this field.";
		sUserGuide = sUserGuide + "\nHere are some examples of the Name field:";

		// Each example starts with a newline and two spaces, so it shows indented on its own line.
		sUserGuide = sUserGuide + "\n  John Smith";
		sUserGuide = sUserGuide + "\n  Smith - John";
		sUserGuide = sUserGuide + "\n  John Smith and Mary";
		sUserGuide = sUserGuide + "\n  Smith - John and Mary";
		sUserGuide = sUserGuide + "\n  John Smith - wife=Mary son=David";
		
		// This warning is shown in every mode and on every device; no platform version is checked
		// here.
		sUserGuide = sUserGuide + "\n\nWARNING: with Android 2.0 and higher, this program can not update the Name field in the contacts, when only the Name field has changed in the CBASE-1 import file. Also, it can not add a new note when there was none, but it can remove or change the first note.";
		

		// Find the TextView
         TextView tdetail7Text = (TextView)findViewById(R.id.detail7Text);

		 // Seventh block placed; the Address section begins the next block.
		 tdetail7Text.setText(sUserGuide);		



		
		// Eighth block: Address, phone, Email and last-field guidance, each section opened by a
		// blank line.
		sUserGuide = "\nThe Address field is normally the entire postal mailing address";
		sUserGuide = sUserGuide + " and remember that commas must be substituted for dashes or any other";
		sUserGuide = sUserGuide + " symbol. You can also put anything you want into this field after the";
		sUserGuide = sUserGuide + " address. For example: Birth dates, personal features, driving directions,";
		sUserGuide = sUserGuide + " alternate email address, facebook name, etc.";


		sUserGuide = sUserGuide + "\nHere are some examples of an Address:";
		sUserGuide = sUserGuide + "\n  123 Anywhere St-City-ON-K2P1J2";
		sUserGuide = sUserGuide + "\n  123 Anywhere St-City-ON-K2P1J2-Coord=N 45° 23' 11'' W 75° 43' 57''45.3865 / -75.7327";
		sUserGuide = sUserGuide + "\n  123 Anywhere St-City-ON-K2P1J2-Drk brwn hair+blue eyes-Birthday=1977-11-09";
		sUserGuide = sUserGuide + "\n  123 Anywhere St-City-ON-K2P1J2-Drive East on Hwy 402-Left on Valley Ridge-Right on 47 St-5th house on left";
		sUserGuide = sUserGuide + "\n  123 Anywhere St-City-ON-K2P1J2-work email=johnsmith@acme.com Ext 613;twitter=johnsmith812";
		sUserGuide = sUserGuide + "\n  123 Anywhere St-City-ON-K2P1J2-facebook=jsmithcoolio20;skype=johns1234";
		// The block uses its own header sentences and no numbered list, so its sections are
		// separated only by double newlines.
		sUserGuide = sUserGuide + "\n\nThe first 3 phone number fields must only be actual phone numbers";
		sUserGuide = sUserGuide + " or blank. This makes for easy importing and exporting. You may decide";
		sUserGuide = sUserGuide + " to put dashes and parenthesis characters around the numbers to show";
		sUserGuide = sUserGuide + " formatting, or not. This allows auto-dialers to work with normal";
		sUserGuide = sUserGuide + " telephone characters. If needed, you can specify phone number extensions in the address field or notes.";
		sUserGuide = sUserGuide + "\nHere are some examples of a Home Phone, Mobile Phone, or Work Phone:";
		sUserGuide = sUserGuide + "\n  (604)123-1234";
		sUserGuide = sUserGuide + "\n  6041231234";
		sUserGuide = sUserGuide + "\n  +43-77-55-7525-77";
		
		sUserGuide = sUserGuide + "\n\nEmail address should be the primary single valid email address.";
		
		sUserGuide = sUserGuide + "\nHere are some examples of Email:";
		sUserGuide = sUserGuide + "\n  name@domain.com";
		sUserGuide = sUserGuide + "\n  johnsmith@hotmail.com";
		sUserGuide = sUserGuide + "\n  johnsmith@gmail.com";
		
		// Describes the seventh field, which is why the earlier blocks call it both Notes and
		// Other Phone.
		sUserGuide = sUserGuide + "\n\nThe last field must not end with a comma nor have any comma within the field.";
		sUserGuide = sUserGuide + " It is usually loose text notes, or an alternate phone number. If it's another";
		sUserGuide = sUserGuide + " phone number, the address field could specify";
		sUserGuide = sUserGuide + " what \"other phone\" it really is. For example the it might be";
		sUserGuide = sUserGuide + " the spouse's cell phone number, since a couple is usually put onto 1";
		sUserGuide = sUserGuide + " contact line. If you decide to use this last field for generic notes";
		sUserGuide = sUserGuide + " or any other specific purpose, then you should be consistent across";
		sUserGuide = sUserGuide + " all contact records. ";
		
		sUserGuide = sUserGuide + "\nHere are some examples of using the last field as Notes:";
		sUserGuide = sUserGuide + "\n  Spouse is Mary and her cell phone is (604)123-1234";
		sUserGuide = sUserGuide + "\n  John has a really good sense of humour :)";
		
		sUserGuide = sUserGuide + "\n\nHere are some examples of using the last field as an Other Phone:";
		sUserGuide = sUserGuide + "\n  (604)123-1234";
		sUserGuide = sUserGuide + "\n  +43-77-55-7525-77";
		
        // Find the TextView
        TextView tdetail8Text = (TextView)findViewById(R.id.detail8Text);

        // Eighth block placed in detail8Text.
        tdetail8Text.setText(sUserGuide);			

		// Ninth block starts with two newlines, giving a blank gap at the top of detail9Text; its
		// field limits are display text only.
		sUserGuide = "\n\nEach of the 7 fields can be 0 to 500 characters of:";
		// The doubled backslash in the Java literal shows as a single backslash on screen.
		sUserGuide = sUserGuide + " A to Z  a to z  0 to 9  !@#$%^&*()-_=+~[{]}|;: \\ <.>/? single quote, and double quote";
		sUserGuide = sUserGuide + " but never a comma within the field itself, not even \"escaped\" nor enclosed";
		sUserGuide = sUserGuide + " with any other character. Commas are ONLY used as field delimiters and so";
		sUserGuide = sUserGuide + " there must always be exactly 6 commas on each line.";
		// Worked figure: seven fields of up to 500 characters give 3,500, the six commas bring it
		// to 3,506, and a two-byte CR LF ending gives 3,508; bytes equal characters here only for
		// the single-byte characters the text lists.
		sUserGuide = sUserGuide + " The entire line may never be more than 7 * 500 + 6 commas = 3,506 bytes";
		sUserGuide = sUserGuide + " plus the CR LF pair at the end = 3,508 bytes absolute maximum for each line.";
		sUserGuide = sUserGuide + "\n\nYour actual line length will be limited by the smallest maximum length";
		sUserGuide = sUserGuide + " across all of your computers and devices that are being synchronized.";
		
		sUserGuide = sUserGuide + "\n\nOn computers, set the Text Editor or file viewer to not word wrap, and";
		sUserGuide = sUserGuide + " usually you will not exceed a line length restriction.";
		
		sUserGuide = sUserGuide + "\n\nFor the Timex USB watch, and the \"notes\" of MP3 players and other devices,";
		sUserGuide = sUserGuide + " your line length limit will be restricted to a specific length.";
		sUserGuide = sUserGuide + " Consult your user's manual for each device.";
		
		sUserGuide = sUserGuide + "\n\nYou can not delete a contact using this import / export facility.";
		sUserGuide = sUserGuide + " To delete contacts, do it using your normal methods on each device,";
		sUserGuide = sUserGuide + " and then the exports and imports shall stop including them.";
		
		sUserGuide = sUserGuide + "\n\nThis has automatic update recognition so that no changes do not add";
		sUserGuide = sUserGuide + " duplicates, changes only update your existing records, and only new";
		sUserGuide = sUserGuide + " contacts are added.";
		
		sUserGuide = sUserGuide + "\n\nAdvanced Information:";
		sUserGuide = sUserGuide + "\nIf you really want to know how the merging algorythm works";
		sUserGuide = sUserGuide + " during the import, it follows these rules:";
		// The leading dots on these lines show nesting depth in the displayed pseudocode, one dot
		// per level.
		sUserGuide = sUserGuide + "\nfor each line in the file:";
		sUserGuide = sUserGuide + "\n.parse the line into the 7 separate fields";
		sUserGuide = sUserGuide + "\n.if there are 6 commas on the line and the first field is not blank";
		sUserGuide = sUserGuide + "\n..then for each contact already currently stored, compare the 7 fields";
		sUserGuide = sUserGuide + "\n..if all 7 fields match";
		sUserGuide = sUserGuide + "\n...then skip that line in the file and go onto the next";
		sUserGuide = sUserGuide + "\n..or else if the first field (Name) matches";
		sUserGuide = sUserGuide + "\n...then update each of the other 6 fields as needed";
		sUserGuide = sUserGuide + "\n..or else if all other 6 fields match";
		sUserGuide = sUserGuide + "\n...then the Name changed so update the Name";
		sUserGuide = sUserGuide + "\n..or else since the Name does not match and at least one other field does not match";
		sUserGuide = sUserGuide + "\n...then we conclude that this is a new contact and it gets added.";

		sUserGuide = sUserGuide + "\n\n(C)Copyright 2009-2014 Northbrook Apps";
		
        // Find the TextView
        TextView tdetail9Text = (TextView)findViewById(R.id.detail9Text);

        // Last guide block placed; the rest of onCreate sets up navigation and the ad.
        tdetail9Text.setText(sUserGuide);		


    	// Handle Back to Main Screen button
        Button bBack = (Button)findViewById(R.id.backButton);
        bBack.setText("Back");
        // The Back button only finishes; no result is set before finishing.
        bBack.setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) {
                            finish();
                }
        }); 


        m_adView = new AdView(this, AdSize.BANNER, DefinedConstant.sglobADMOB_KEY);
        if (iglobEcAppMode == 10){
	    	// The ad container comes from the userguide layout and receives the banner as a child.
	    	LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutForAd);
	        // Create an ad.
	        // Add the AdView to it
	        m_adView = new AdView(this, AdSize.BANNER, DefinedConstant.sglobADMOB_KEY);
	    	layout.addView(m_adView);
	        // A fresh request with setTesting(true) is built for each onCreate.
	        AdRequest request = new AdRequest();
	        request.setTesting(true);
	             

	        // loadAd starts the request for the view that was just attached; the banner fills in
	        // once the ads library returns an ad.
	        m_adView.loadAd(request);
    	
        }
        

        
 	} 
	
	// To Clean up when the Activity is destroyed
	@Override
	public void onDestroy() {
		    // Destroy the AdView.
		if (m_adView != null){
		    // onCreate always creates an AdView, whatever the mode, and onResume may have
		    // changed iglobEcAppMode since, so the view itself is checked, not the mode.
		    m_adView.destroy();
		}
	    // super.onDestroy runs after the ad view is released, so the view is torn down while the
	    // activity is still intact.
	    super.onDestroy();
	}

	
	/**
	 * Two title-only items; the titles double as identifiers because onOptionsItemSelected matches
	 * on them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	 	    // The title string here must match the comparison in onOptionsItemSelected exactly, or
	 	    // the item does nothing when tapped.
	 	    menu.add("Settings").setIcon(R.drawable.info);
		    menu.add("Back").setIcon(R.drawable.back);
	
		    // Returning true lets the menu be shown.
		    return true; 
	}

	// Defined Action if a menu is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	        String sVal;
	        // The superclass result is ignored; this method always reports the selection as
	        // handled.
	        super.onOptionsItemSelected(item);
	
	        // The CharSequence title is cast to String, and the branches below compare it by exact
	        // text.
	        sVal = (String) item.getTitle();
	        if (sVal.equals("Settings")) {
	    				 
				// Open the settings screen
				Intent intent = new Intent(contextMainScreen, PrefScreen.class);
       // Uses the same request code as the OrderFull launch; on return, onResume rereads the mode,
       // so a change made in Settings can hide the purchase button.
       startActivityForResult(intent, 1);

	        } else if (sVal.equals("Back")) {
	            // Same behaviour as the Back button: the activity finishes with no result set.
	            finish();
	        }
	           
	        // True is returned for every item, including a title that matches neither branch.
	        return true;
	}
	
    @Override
    protected void onResume(){
        // Runs after onCreate and again each time the screen comes back to the front, for example
        // after returning from OrderFull or PrefScreen.
        super.onResume();
    	
    	//This makes sure the correct values are used from the Preferences Data.
    	iglobEcAppMode = programPreferences.getEcAppMode();
    	// Only values above 10 hide the button here; 10 keeps it visible, and a value below 10
    	// leaves whatever visibility onCreate set. The account paragraph and the ad banner are not
    	// revisited.
    	if (iglobEcAppMode > 10){
         	// The button is looked up again instead of being stored in a field, which works
         	// because the layout was inflated in onCreate.
         	Button buttonFull = (Button) findViewById(R.id.buttonGetFull);
    		buttonFull.setVisibility(View.GONE);

    	}    	
    	
    }	
	
	
}
