/*
 * Exports the phone's contacts to a file and imports contacts from a comma-separated file, each
 * job running on a worker thread behind a progress dialog. A button click saves the path and file
 * to Prefs, copies them into shared fields, shows the dialog, installs a fresh Handler and starts
 * the worker. The worker fills the shared counters and sends message 1, so the handler on the UI
 * thread closes the dialog and prints the counts. An import first reads the phone's contacts into
 * CCDSLogic, then asks it, line by line, whether to insert a new contact or update a matched one.
 * The app mode from Prefs caps the work at 10 contacts when below 20 and decides whether the
 * purchase button and banner appear.
 */
package com.allatix.contactsync2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;

public class ManualFile extends Activity {
	private AdView m_adView;
	/**
	 * Read from Prefs in onCreate and again in onResume; below 20 it lowers iProcessMaxContacts to
	 * 10, exactly 10 shows the purchase button and banner, and above 10 hides the button on
	 * resume.
	 */
	public int iglobEcAppMode = 0;


	ProgressDialog myProgress;
	/**
	 * Replaced on every Export or Import click and given to the worker through the shared field,
	 * so it must be assigned before the thread starts; what 0 carries progress text in obj, what 1
	 * means done, what 2 only closes the dialog.
	 */
	Handler myHandler;

	/**
	 * Reset to 0 on each click and set by the import worker to the line count DoImport returns;
	 * DoImport's own local of the same name does not touch it.
	 */
	public int iResult = 0;

	public ContentResolver crglob;
	public Cursor 		curglob;

	/**
	 * One cap for both jobs: it is passed to readContactsFromPhone as the contact limit and ends
	 * the import loop once that many lines are counted.
	 */
	public int iProcessMaxContacts = 1000000;
	public int iImportLines		= 0;
	public int iImportAdded 	= 0;
	public int iImportEdited 	= 0;
	/**
	 * Seeds CCDSLogic's negative ID counter in onCreate and before each import, and takes the
	 * counter's value back after each import, so later imports in the same activity continue from
	 * it.
	 */
	public int iNextNegativeID  = -1;
	/**
	 * Written by the export worker and read by the handler after message 1 arrives; a negative
	 * value is shown as 0.
	 */
	public int iExportedCount = 0;

	/**
	 * These three are written on the UI thread before a worker starts and read by that worker; the
	 * output path always ends in '/'.
	 */
	public String sglobOutPath = "";
	public String sglobOutFile = "";
	public String sglobInFile = "";
	public String sMountedError = "A minor problem happened. Please disconnect the USB cable if you still have this device connected to a computer.";

	public Prefs programPreferences = null;
	public CCDSLogic cdsLogic = new CCDSLogic();
	public ContactAPI apiRun ;
	public Context contextMainScreen;
	public Context contextManualScreen;

	/**
	 * Runs ReadPhoneContacts in export mode (1) with the saved path and file, keeps the count for
	 * the handler, then sends message 1 to close the dialog.
	 */
	public class ChildThreadExporter implements Runnable
	{
		ChildThreadExporter()
		{
		}

		@Override
		public void run(){
			iExportedCount = ReadPhoneContacts(1, sglobOutPath, sglobOutFile);
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs DoImport on the saved full file path and then sends message 1; the counters DoImport
	 * fills are read by the import handler.
	 */
	public class ChildThreadImporter implements Runnable
	{
		ChildThreadImporter()
		{
		}

		@Override
		public void run(){
			iResult = DoImport(sglobInFile);

			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manualfile);
		crglob = getContentResolver();
		try {
			// ContactAPI gets the resolver and CCDSLogic before any read or update; if any step
			// throws, the error is shown as a toast and apiRun may be left unset.
			apiRun = ContactAPI.getAPI();
			apiRun.setCr(crglob);
			apiRun.setCur(curglob);
			// The counter is seeded before cdsLogic is handed to the API.
			cdsLogic.SetNextNegativeID(iNextNegativeID);
			apiRun.setCDSLogic(cdsLogic);
		}
		catch (Exception e)
		{
			DisplayToast(   e.toString() );
		}

		contextMainScreen = getApplicationContext();
		contextManualScreen = this;
		
		programPreferences = new Prefs(contextMainScreen);
		iglobEcAppMode = programPreferences.getEcAppMode();
		// Modes below 20 stop an export after 10 contacts and an import after 10 counted lines.
		if (iglobEcAppMode <  20) {
			iProcessMaxContacts = 10;
		}


		TextView texportPathText = (TextView)findViewById(R.id.exportPathText);
		texportPathText.setText( "Export Path" );
		final EditText editExportPath = (EditText)findViewById(R.id.editExportPath);
		editExportPath.setText( programPreferences.getExportPath() );

		TextView texportFileText = (TextView)findViewById(R.id.exportFileText);
		texportFileText.setText( "Export File" );
		final EditText editExportFile = (EditText)findViewById(R.id.editExportFile);
		editExportFile.setText( programPreferences.getExportFile() );

		TextView texportResultText = (TextView)findViewById(R.id.exportResultText);
		texportResultText.setText( " " );

		Button bExport = (Button)findViewById(R.id.buttonExport);
		bExport.setText("Export");
		bExport.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				iResult = 0;

				try
				{
					String sOutPath = editExportPath.getText().toString();
					// Adds a trailing slash, so "/sdcard" becomes "/sdcard/"; an empty path makes
					// charAt(-1) throw, which the catch below shows as a toast with sMountedError.
					if( sOutPath.charAt(sOutPath.length() -1) != '/' )
					{ sOutPath = sOutPath + "/"; }
					String sOutFile = editExportFile.getText().toString();

					// The path and file are saved before the export starts, so they persist even
					// if the export fails.
					programPreferences.setExportPath( sOutPath );
					programPreferences.setExportFile( sOutFile );
					programPreferences.save();

					sglobOutPath = sOutPath;
					sglobOutFile = sOutFile;

					// Indeterminate and not cancelable, so only the handler can close it.
					myProgress  = ProgressDialog.show(ManualFile.this, "Exporting", "Please wait ...", true, false);

					// Created here on the UI thread, so handleMessage runs there even though the
					// worker sends the messages.
					myHandler = new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
																
							case 0:
								myProgress.setMessage( "" + msg.obj  );
								break;
																
							case 1:
								myProgress.cancel();
								TextView texportResultText = (TextView)findViewById(R.id.exportResultText);
								// Singular only for exactly one: 1 gives "1 contact was exported",
								// 0 gives "0 contacts were exported".
								String sContacts = "contact"; String sWas = "was";
								if( iExportedCount < 0 ) { iExportedCount = 0; }
								if(iExportedCount != 1)
								{
									sContacts = sContacts + "s";
									sWas      = "were";
								}
								String sCount = Integer.toString(iExportedCount);

								texportResultText.setText( sCount + " " + sContacts + " " + sWas + " exported" );
				  
								break;
																
							case 2:
								myProgress.cancel();
								break;
							}
															
							super.handleMessage(msg);
						}
					};
													
					// Started only after myHandler is assigned, because the worker and ContactAPI
					// are handed that field.
					Thread  workthread = new Thread(new ChildThreadExporter());
					workthread.start();
										
				}										
				catch (Exception e)
				{
					DisplayToast(   sMountedError + " " + e.toString()  );
				}							
			}   	
		});


		TextView timportPathText = (TextView)findViewById(R.id.importPathText);
		timportPathText.setText( "Import Path" );
		final EditText editImportPath = (EditText)findViewById(R.id.editImportPath);
		editImportPath.setText( programPreferences.getImportPath() );

		TextView timportFileText = (TextView)findViewById(R.id.importFileText);
		timportFileText.setText( "Import File" );
		final EditText editImportFile = (EditText)findViewById(R.id.editImportFile);
		editImportFile.setText( programPreferences.getImportFile() );

		TextView timportResult1 = (TextView)findViewById(R.id.importResult1Text);
		timportResult1.setText( " " );

		TextView timportResult2 = (TextView)findViewById(R.id.importResult2Text);
		timportResult2.setText( " " );

		TextView timportResult3 = (TextView)findViewById(R.id.importResult3Text);
		timportResult3.setText( " " );

		Button bReadFile = (Button)findViewById(R.id.buttonReadFile);
		bReadFile.setText("Import");
		bReadFile.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				iResult = 0;
													
				try
				{
					String sIn = editImportPath.getText().toString();
					int        iLength = sIn.length();
				
					// new File("") is not a directory, so an empty import path ends at this toast
					// and never reaches the charAt below.
					File storageDir         = new File(sIn);
				
					if ( storageDir.isDirectory() != true ) {
						DisplayToast( "Please specify a valid import directory." );
					} else {
					
					
						if( sIn.charAt(iLength - 1) != '/' )
						{ sIn = sIn + "/"; }

						String sInFile = editImportFile.getText().toString();
					
						programPreferences.setImportPath( sIn );
						programPreferences.setImportFile( sInFile );
						programPreferences.save();

						// The full name is directory plus file, for example "/sdcard/" plus
						// "contacts.csv" gives "/sdcard/contacts.csv".
						sIn = sIn + sInFile;

						// Cleared here so the previous run's numbers are not shown; DoImport
						// clears them again when it starts.
						iImportLines = 0;
						iImportAdded = 0;
						iImportEdited = 0;

						sglobInFile = sIn;

						myProgress  = ProgressDialog.show(ManualFile.this, "Importing", "Please wait ...", true, false);

						myHandler = new Handler() {
							public void handleMessage(Message msg) {
								switch (msg.what) {
																
								case 0:
									myProgress.setMessage( "" + msg.obj  );
									break;
																
								case 1:
									myProgress.cancel();
									TextView timportDoneText1 = (TextView)findViewById(R.id.importResult1Text);
									// Three result lines, for lines read, contacts added and
									// contacts updated, each pluralised by the same rule as the
									// export count.
									String sContacts = "line"; String sWas = "was";
									if( iImportLines < 0 ) { iImportLines = 0; }
									if(iImportLines != 1)
									{
										sContacts = sContacts + "s";
										sWas      = "were";
									}
									String sCount = Integer.toString(iImportLines);

									timportDoneText1.setText( sCount + " " + sContacts + " " + sWas + " read" );

									TextView timportDoneText2 = (TextView)findViewById(R.id.importResult2Text);
									sContacts = "contact"; sWas = "was";
									if( iImportAdded < 0 ) { iImportAdded = 0; }
									if(iImportAdded != 1)
									{
										sContacts = sContacts + "s";
										sWas      = "were";
									}
									sCount = Integer.toString(iImportAdded);

									timportDoneText2.setText( sCount + " " + sContacts + " " + sWas + " added" );
									
				  
									TextView timportDoneText3 = (TextView)findViewById(R.id.importResult3Text);
									sContacts = "contact"; sWas = "was";
									if( iImportEdited < 0 ) { iImportEdited = 0; }
									if(iImportEdited != 1)
									{
										sContacts = sContacts + "s";
										sWas      = "were";
									}
									sCount = Integer.toString(iImportEdited);
									
									timportDoneText3.setText( sCount + " " + sContacts + " " + sWas + " updated" );
									break;
																
								case 2:
									myProgress.cancel();
									break;
								}
															
								super.handleMessage(msg);
							}
						};
													
						Thread  workthread = new Thread(new ChildThreadImporter());
						workthread.start();
					}									
				}										
				catch (Exception e)
				{
					DisplayToast(   sMountedError + " " + e.toString()  );
				}							
			}   	
		});
		
		Button showuserguidebutton = (Button)findViewById(R.id.buttonUserGuide);
        showuserguidebutton.setText("User Guide");
        showuserguidebutton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			  try
			  {
			    startActivityForResult(new Intent( v.getContext(), UserGuide.class), 1);
			  }
			  catch (Exception e)
			  {
				  DisplayToast(  "Failed to show User Guide"    );
			  }
		  }
		 });



		Button showorderfullbutton = (Button)findViewById(R.id.buttonOrderFull);
		// Mode 10 alone shows the purchase button and the banner; onDestroy destroys m_adView
		// when it exists.
		if (iglobEcAppMode == 10) {
	        showorderfullbutton.setText("Get the Full Version");
	        showorderfullbutton.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  try
				  {
				    startActivityForResult(new Intent( v.getContext(), OrderFull.class), 1);
				  }
				  catch (Exception e)
				  {
					  DisplayToast(  "Failed to show Purchase screen"    );
				  }
			  }
			 });
		} else {
			// INVISIBLE keeps the button's space in the layout, unlike GONE in onResume.
			showorderfullbutton.setVisibility(View.INVISIBLE);
		}

		if (iglobEcAppMode == 10) {
			// Create the adView and enable Testing
			LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutForAd);
			m_adView = new AdView( this, AdSize.BANNER, "YOUR_AD_UNIT_ID" );
			layout.addView( m_adView );
			AdRequest adRequest = new AdRequest();
			
			adRequest.setTesting(true);
			m_adView.loadAd( adRequest );
		}

	}
	

	
	public void onDestroy() 
	{   
		if (m_adView != null) {
			m_adView.destroy();
		}
		super.onDestroy(); 
	}


	public void DisplayToast(final String s)
	{
		// The export and import workers call this too, so the toast is shown on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ManualFile.this, s, Toast.LENGTH_LONG).show();
			}
		});
	}


	/**
	 * Mode 0 clears CCDSLogic, loads the phone's contacts into it for matching and stamps the read
	 * time; mode 1 writes the contacts to sPath plus sFile. Returns the count from
	 * readContactsFromPhone, or 0 if that call throws; blank-name handling is passed as 0.
	 */
	public int ReadPhoneContacts( int   iExporting, String sPath, String sFile)
	{
		int iSyncBlankNames = 0;

		if( iExporting == 0 )
		{
			// Only the import read clears CCDSLogic, so data left from an earlier import cannot
			// affect matching.
			cdsLogic.ClearAll();
		}

		int iContactsInPhone = 0;

		try
		{
			iContactsInPhone = apiRun.readContactsFromPhone( iExporting, sPath, sFile, iProcessMaxContacts, iSyncBlankNames , myHandler );
		}
		catch( Exception e )
		{
			// Called from a worker thread, as both runners reach this method; DisplayToast
			// hands the toast to the UI thread.
			DisplayToast(e.toString());
		}

		if( iExporting == 0 )
		{
			// The read time is stamped even when the read threw.
			cdsLogic.SetTimeRead();
		}

		return(iContactsInPhone);
	}


	/**
	 * Loads the phone's contacts, skips two header lines, then splits each line on commas into up
	 * to seven positional fields: 1 name, 2 address, 3 home phone, 4 mobile, 5 work phone, 6
	 * email, 7 notes. Returns the number of lines counted, including lines that were skipped or
	 * changed nothing.
	 */
	public int DoImport( String sPathFile )
	{
		int iSkipHeader = 0;

		iImportAdded  = 0;
		iImportEdited = 0;
		iImportLines  = 0;

		cdsLogic.SetNextNegativeID( iNextNegativeID);
		// The phone's contacts must be in CCDSLogic before any decision, since GetDecision
		// compares the parsed line against them.
		ReadPhoneContacts( 0,"","");

		int iResult = 0;

		try 
		{
			CDSInput cdsInput = new CDSInput();

			cdsInput.Initialize( sPathFile);
			
			int    iLCount;
			String sLine;
			int    iBadLine;
			String[] p;

			int iProgress = 0;
			sLine = "";
			// The loop exits at a line that holds just "end", whether read from the file or set
			// below at the end of the file or at the line cap; a header line never ends it.
			while( !sLine.equals("end") )
			{
				sLine = cdsInput.readFromFile();

				// The first two reads are dropped whatever they hold; clearing sLine keeps a
				// header line of "end" from ending the loop.
				if( iSkipHeader < 2 )
				{
				    // Ignore the first two lines as headers
					iSkipHeader++;
					sLine = "";
				}
				else
				{
					// A null read is taken as end of file and is not counted; a literal "end" line
					// is counted before the loop ends.
					if( sLine == null )
					{
						sLine = "end";
					}
					else
					{
						if( sLine.equals("end") == false )
						{
							// Fields go by position only; split drops trailing empty strings, so
							// "Ann,,555" gives three fields and fields 4 to 7 keep whatever
							// ClearParsed left.
							p = sLine.split(",");
							cdsLogic.ClearParsed();

							iLCount=1;
							iBadLine=0;
						
							for( String pi : p)
							{
								// An eighth field flags the whole line (15 is just a nonzero
								// mark), so a line of eight fields is counted but gets no
								// decision; the first seven fields are still stored.
								if( iLCount > 7 )
								{
									iBadLine=15;
								}
								else
								{
									cdsLogic.SetParsed( iLCount, pi );
								}
								iLCount++;	
							}

							if( iBadLine == 0 )
							{
								// 512 asks for a new contact; 1 to 127 is the mask of fields to
								// change, as listed in updateContactEntry; any other value leaves
								// the line counted but unchanged.
								int iAction = cdsLogic.GetDecision( 1 );
								if( iAction == 512 )
								{
									// Counted as added only when every insert for the line
									// succeeded.
									iResult = createContactEntry();
									if( iResult == 1 )
									{
										iImportAdded++;
									}
								} 
								if( iAction > 0 && iAction < 128 )
								{
									iResult = updateContactEntry( iAction );
									if( iResult == 1 )
									{
										iImportEdited++;
									}
								}
							}

						}

						iImportLines++;
						// With a cap of 10, the loop ends right after the tenth counted line.
						if( iImportLines >= iProcessMaxContacts )
						{
							sLine = "end";
						}

						// iProgress climbs with iImportLines from 0, so progress is posted when 5,
						// 10, 15 and so on lines have been counted.
						iProgress++;
						if( iProgress > 4 )
						{
							iProgress = 0;
							Message msg = new Message();
							msg.what = 0;
							msg.obj = "Processed " + iImportLines + " import lines so far.";
							myHandler.sendMessage(msg);
						}
					} 		
				}

			}//while

			cdsInput.closeFile();	

		} catch (IOException e) {
			e.printStackTrace();
			DisplayToast( "Error: " + e.getMessage() );
		}

		// The advanced counter is kept for the next import.
		iNextNegativeID = cdsLogic.GetNextNegativeID();

		return( iImportLines  );
	}

	/**
	 * Inserts the person with name and notes through the old Contacts API, maps the returned raw
	 * ID to its contact ID, records that ID in CCDSLogic in place of the matched ID, then inserts
	 * each non-empty mobile, work, home, email and postal field. Returns 1 only when every step
	 * completes; an exception stops the remaining inserts and returns 0.
	 */
	protected int createContactEntry()
	{
		boolean bInserted = false;
		int iReturn = 0;
		Uri uri;
		Uri newUri;
		String sField;
		String sID = "";
		String sTempID;
		// "-2" marks a field for which no row was created.
		String sAddrID = "-2";
		String sHoPhID = "-2";
		String sMoPhID = "-2";
		String sWoPhID = "-2";
		String sEmaiID = "-2";

		ContentValues values = new ContentValues();

		try
		{
			sField = cdsLogic.GetParsed( 1 );
			values.put(People.NAME, sField );
			values.put(People.NOTES, cdsLogic.GetParsed( 7 ) );

			uri = getContentResolver().insert(People.CONTENT_URI, values);
			sID = uri.getLastPathSegment();
			// The old API answers with the raw contact's ID; matching goes by the contact's ID, as
			// read from the phone.
			Cursor rawCur = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
					new String[]{ContactsContract.RawContacts.CONTACT_ID}, ContactsContract.RawContacts._ID + " = ?",
					new String[]{sID}, null);
			// If no raw contact row matches, sID keeps the raw ID returned by the insert.
			if (rawCur.moveToFirst()) {
				sID = rawCur.getString(0);
			}
			rawCur.close();

			// The matching ID is replaced by the new contact's ID right after the person insert, before
			// the field inserts, so the mapping survives a later failure.
			sTempID = cdsLogic.GetMatchingID();
			cdsLogic.UpdateNewContactID(sTempID, sID);
			// Set only after the mapping, so when the person insert or lookup throws, no IDs are
			// recorded.
			bInserted = true;

			// Child rows go under the inserted person's URI, which holds the raw ID, not the
			// mapped contact ID.
			Uri phoneUri = Uri.withAppendedPath(uri,
					   People.Phones.CONTENT_DIRECTORY);

			sField = cdsLogic.GetParsed( 4 );
			if( sField.length() > 0 )
			{
				values.clear();
				values.put(Phones.TYPE, Phones.TYPE_MOBILE);
				values.put(Phones.NUMBER, sField );
				newUri = getContentResolver().insert(phoneUri, values);
 				sMoPhID = newUri.getLastPathSegment();
			}

			sField = cdsLogic.GetParsed( 5 );
			if( sField.length() > 0 )
			{
				values.clear();
				values.put(Phones.TYPE, Phones.TYPE_WORK);
				values.put(Phones.NUMBER, sField );
				newUri = getContentResolver().insert(phoneUri, values);
 				sWoPhID = newUri.getLastPathSegment();
			}

			sField = cdsLogic.GetParsed( 3 );
			if( sField.length() > 0 )
			{
				values.clear();
				values.put(Phones.TYPE, Phones.TYPE_HOME);
				values.put(Phones.NUMBER, sField );
				newUri = getContentResolver().insert(phoneUri, values);
 				sHoPhID = newUri.getLastPathSegment();
			}

			sField = cdsLogic.GetParsed( 6 );
			if( sField.length() > 0 )
			{
				 Uri emailUri = Uri.withAppendedPath(uri,
				   People.ContactMethods.CONTENT_DIRECTORY);

				   values.clear();
				   values.put(
				      Contacts.ContactMethods.KIND,
				      Contacts.KIND_EMAIL);
				   values.put(
				      Contacts.ContactMethods.DATA, sField );
				   values.put(
				      Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);

				   newUri = getContentResolver().insert(emailUri, values);
 				   sEmaiID = newUri.getLastPathSegment();
			}

			sField = cdsLogic.GetParsed( 2 );
			if( sField.length() > 0 )
			{
				 Uri addressUri = Uri.withAppendedPath(uri,
				   People.ContactMethods.CONTENT_DIRECTORY);

				   values.clear();
				   values.put(
				      Contacts.ContactMethods.KIND,
				      Contacts.KIND_POSTAL);
				   values.put(
				      Contacts.ContactMethods.DATA, 
				      cdsLogic.GetParsed( 2 ) );
				   values.put(
				      Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);

				   newUri = getContentResolver().insert(addressUri, values);
 				   sAddrID = newUri.getLastPathSegment();
			}

			iReturn = 1;
		}
		catch (Exception e)
		{
		}

		if( bInserted )
		{
			// Records the contact ID with each child row's ID, or "-2" where none was made; rows
			// made before a failure are still recorded.
			cdsLogic.setNewContactPhoneID( sID, sAddrID, sHoPhID,
					sMoPhID, sWoPhID, sEmaiID, "-2" ); 
		}

		return( iReturn );
	}

	/**
	 * On Android2x the whole update goes to apiRun.updateContact and its result is returned.
	 * Otherwise the old API is used: name and notes go in one person update, then each selected
	 * phone, email or address is inserted when CCDSLogic reports no existing row, or else updated
	 * when the new value is non-empty and deleted when it is empty. Each step catches its own
	 * exception so later fields still run, and this path returns 1. Example: mask 0x18 touches the
	 * home phone and the mobile.
	 */
	protected int updateContactEntry( int iBitFields )
	{
		int iReturn = 1;
		Uri newUri;
		String sField;
		String sIDExisting;
		String sAddrID = "-2";
		String sHoPhID = "-2";
		String sMoPhID = "-2";
		String sWoPhID = "-2";
		String sEmaiID = "-2";

		ContentValues newValues = new ContentValues();

		if (apiRun.Android2x == true) {
			iReturn = apiRun.updateContact( iBitFields, 0 );
		} else { 
			// 1: Notes
			// 2: Email
			// 4: Work Phone
			// 8: Mobile Phone
			// 0x10: Home Phone
			// 0x20  Address
			// (0x40 Name)

			String sIDMatched = cdsLogic.GetMatchingID();
	 
			String[] sSelArg = new String[1];
			sSelArg[0] = sIDMatched;

			Uri myPerson = Uri.withAppendedPath(People.CONTENT_URI, sIDMatched);
			int iRows = 0;

			// iRows only flags that the name or notes changed; 15 triggers one update carrying
			// both values.
			if( (iBitFields & 0x40 ) == 0x40 )
			{
				sField = cdsLogic.GetParsed( 1 );
				newValues.put(People.NAME, sField );
				iRows = 15;
			}

			if( (iBitFields & 1 ) == 1 )
			{
				sField = cdsLogic.GetParsed( 7 );
				newValues.put(People.NOTES, sField );
				iRows = 15;
			}
			if( iRows == 15 )
			{
				try
				{
					getContentResolver().update(myPerson, newValues, "People._ID = ?", sSelArg);
				}
				catch (Exception e) { }
			}

			if( (iBitFields & 0x10 ) == 0x10 )
			{
				sField = cdsLogic.GetParsed( 3 );
				Uri              phoneUri        = Uri.withAppendedPath(myPerson, People.Phones.CONTENT_DIRECTORY);

				newValues.clear();
				newValues.put(Phones.TYPE, Phones.TYPE_HOME);
				newValues.put(Phones.NUMBER, sField );

				try
				{
					if( cdsLogic.bHoPhExistBlank == true )
					{
				        newUri = getContentResolver().insert(phoneUri, newValues);
 				        sHoPhID = newUri.getLastPathSegment();
					}
					else
					{
						// Update if the number still needs to be there. Else delete.
						sIDExisting = cdsLogic.sHoPhExistID;
				        // The existing row's URI is the person's phone directory plus the ID
				        // CCDSLogic found while reading.
				        Uri               thisuriPerson1           = Uri.withAppendedPath(phoneUri, sIDExisting);
		
				        String[] sSelArg1 = new String[1];
				        sSelArg1[0] = sIDExisting;
				        if( sField.length() > 0 )
						{
							getContentResolver().update(thisuriPerson1, newValues, "Phones._ID = ?", sSelArg1);
						}
						else
						{
							getContentResolver().delete(thisuriPerson1, "Phones._ID = ?", sSelArg1);
							// "-1" records a deleted row, unlike "-2" for a row left alone.
							sHoPhID = "-1";
						}
				        
					}
				}
		        catch (Exception e) { }
			}

			if( (iBitFields & 8 ) == 8 )
			{
				sField = cdsLogic.GetParsed( 4 );
				Uri              phoneUri        = Uri.withAppendedPath(myPerson, People.Phones.CONTENT_DIRECTORY);

		   
				newValues.clear();
				newValues.put(Phones.TYPE, Phones.TYPE_MOBILE);
				newValues.put(Phones.NUMBER, sField );

				try
				{
					if( cdsLogic.bMoPhExistBlank == true )
					{
				        newUri = getContentResolver().insert(phoneUri, newValues);
 				        sMoPhID = newUri.getLastPathSegment();
					}
					else
					{
						// Update if the number still needs to be there. Else delete.
						sIDExisting = cdsLogic.sMoPhExistID;
				        Uri               thisuriPerson1           = Uri.withAppendedPath(phoneUri, sIDExisting);
		
				        String[] sSelArg1 = new String[1];
				        sSelArg1[0] = sIDExisting;
				        if( sField.length() > 0 )
						{
							getContentResolver().update(thisuriPerson1, newValues, "Phones._ID = ?", sSelArg1);
						}
						else
						{
							getContentResolver().delete(thisuriPerson1, "Phones._ID = ?", sSelArg1);
							sMoPhID = "-1";
						}
				        
					}
				}
		        catch (Exception e) { }
			}

			if( (iBitFields & 4 ) == 4 )
			{
				sField = cdsLogic.GetParsed( 5 );
				Uri              phoneUri        = Uri.withAppendedPath(myPerson, People.Phones.CONTENT_DIRECTORY);

				newValues.clear();
				newValues.put(Phones.TYPE, Phones.TYPE_WORK);
				newValues.put(Phones.NUMBER, sField );

				try
				{
					if( cdsLogic.bWoPhExistBlank == true )
					{
				        newUri = getContentResolver().insert(phoneUri, newValues);
 				        sWoPhID = newUri.getLastPathSegment();
					}
					else
					{
						// Update if the number still needs to be there. Else delete.
						sIDExisting = cdsLogic.sWoPhExistID;
				        Uri               thisuriPerson1           = Uri.withAppendedPath(phoneUri, sIDExisting);
		
				        String[] sSelArg1 = new String[1];
				        sSelArg1[0] = sIDExisting;
				        if( sField.length() > 0 )
						{
							getContentResolver().update(thisuriPerson1, newValues, "Phones._ID = ?", sSelArg1);
						}
						else
						{
							getContentResolver().delete(thisuriPerson1, "Phones._ID = ?", sSelArg1);
							sWoPhID = "-1";
						}
				        
					}
				}
		        catch (Exception e) { }
			}

			if( (iBitFields & 2 ) == 2 )
			{
				sField = cdsLogic.GetParsed( 6 );

				  Uri emailUri = Uri.withAppendedPath(myPerson,
				   People.ContactMethods.CONTENT_DIRECTORY);

				   newValues.clear();
				   newValues.put(
				      Contacts.ContactMethods.KIND,
				      Contacts.KIND_EMAIL);
				   newValues.put(
				      Contacts.ContactMethods.DATA, sField );
				   newValues.put(
				      Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);

					try
					{
						if( cdsLogic.bEmaiExistBlank == true )
						{
					        newUri = getContentResolver().insert(emailUri, newValues);
					        sEmaiID = newUri.getLastPathSegment();
						}
						else
						{
							// Update if the number still needs to be there. Else delete.
							sIDExisting = cdsLogic.sEmaiExistID;
					        Uri               thisuriEmail           = Uri.withAppendedPath(emailUri, sIDExisting);
			
					        String[] sSelArg1 = new String[1];
					        sSelArg1[0] = sIDExisting;
					        if( sField.length() > 0 )
							{
								getContentResolver().update(thisuriEmail, newValues, "_ID = ?", sSelArg1);
							}
							else
							{
								getContentResolver().delete(thisuriEmail, "_ID = ?", sSelArg1);
								sEmaiID = "-1";
							}					        
						}
					}
			        catch (Exception e) { }
			}

			if( (iBitFields & 0x20 ) == 0x20 )
			{
				sField = cdsLogic.GetParsed( 2 );
				  Uri addressUri = Uri.withAppendedPath(myPerson,
				   People.ContactMethods.CONTENT_DIRECTORY);

				   newValues.clear();
				   newValues.put(
				      Contacts.ContactMethods.KIND,
				      Contacts.KIND_POSTAL);
				   newValues.put(
				      Contacts.ContactMethods.DATA, sField );
				   newValues.put(
				      Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);

					try
					{
						if( cdsLogic.bAddrExistBlank == true )
						{
					        newUri = getContentResolver().insert(addressUri, newValues);
					        sAddrID = newUri.getLastPathSegment();
						}
						else
						{
							// Update if the address still needs to be there. Else delete.
							sIDExisting = cdsLogic.sAddrExistID;
					        Uri               thisuriAddress        = Uri.withAppendedPath(addressUri, sIDExisting);
			
					        String[] sSelArg1 = new String[1];
					        sSelArg1[0] = sIDExisting;
					        if( sField.length() > 0 )
							{
								getContentResolver().update(thisuriAddress, newValues, "_ID = ?", sSelArg1);
							}
							else
							{
								getContentResolver().delete(thisuriAddress, "_ID = ?", sSelArg1);
								sAddrID = "-1";
							}
					        
						}
					}
			        catch (Exception e) { }
			}

			// Records the matched ID with each new child ID; "-2" means the row was not inserted,
			// or was only updated, and "-1" means it was deleted.
			cdsLogic.setNewContactPhoneID( sIDMatched, sAddrID, sHoPhID,
					sMoPhID, sWoPhID, sEmaiID, "-2" ); 


		}

		return( iReturn );
	}

	//
	// Menu support
	//
	@Override
	public boolean onCreateOptionsMenu( Menu menu)
    {
		super.onCreateOptionsMenu(menu);
		// Items are told apart later by their title text, so a title changed here must also change
		// in onOptionsItemSelected.
		menu.add ("User Guide").setIcon(R.drawable.help);
		menu.add ("Settings").setIcon(R.drawable.info);
	   	menu.add ("Back").setIcon(R.drawable.back);
		return(true);        
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		// Any title other than Settings or Back, "User Guide" included, opens the guide.
		String sVal = (String)item.getTitle();
		if (sVal.equals("Settings")) {
			startActivityForResult(new Intent( contextMainScreen, PrefScreen.class), 1);
		} else
		if (sVal.equals("Back")) {
			finish();
		} else {
		    startActivityForResult(new Intent( contextMainScreen, UserGuide.class), 1);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The mode is read again on return from another screen, so an upgraded mode above 10
		// removes the purchase button with GONE, collapsing its space.
		iglobEcAppMode = programPreferences.getEcAppMode();
		if (iglobEcAppMode > 10) {
			Button showorderfullbutton = (Button) findViewById(R.id.buttonOrderFull);
			showorderfullbutton.setVisibility(View.GONE);
		}
	}

}
