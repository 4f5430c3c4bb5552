/*
 * Reads every contact from the ContactsContract provider and either writes each one as a
 * comma-separated record through CDSFile (export) or passes it, with the row IDs of its data rows,
 * to the CCDSLogic object (import); it can also write parsed fields back to one contact.
 * readContactsFromPhone walks the contact cursor and, for each contact, calls getPhoneNumbers,
 * getEmailAddresses, getContactNotes and getContactAddresses. Besides returning lists, these
 * helpers set the public sglob fields, so the loop must call them before it reads those fields and
 * must reset the fields between contacts. updateContact reads parsed values and existence flags
 * from the logic object, inserts, updates or deletes one row per selected bit, and reports the
 * resulting row IDs back to it. The content resolver must be set before any read or update, and
 * the logic object before an import read or any update.
 */
package com.allatix.contactsync2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.ContactsContract;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the ContactAPI operations with the ContactsContract provider; the existing comment in
 * getContactIntent limits it to SDK 5 and above.
 */
public class ContactAPISdk5 extends ContactAPI {

	private CCDSLogic cdsAPI5Logic;
	private ContentResolver crAPI5;
	/**
	 * Cursor over all contacts; each call to readContactsFromPhone replaces it with a new query.
	 */
	private Cursor cur;
	
	/**
	 * Each sglob ID field holds the _ID of one data row of the contact being read (home, mobile
	 * and work phone, first email, first address, note); "-1" means the contact has no such row.
	 * The helpers fill them, and an import passes them to SetExisting.
	 */
	public String sglobAddrID = "-1";
	public String sglobHoPhID = "-1";
	public String sglobMoPhID = "-1";
	public String sglobWoPhID = "-1";
	public String sglobEmaiID = "-1";
	public String sglobNoteID = "-1";
	/**
	 * Text of the contact's first email, filled by getEmailAddresses and written into the record.
	 */
	public String sglobEmail = "";

	@Override
	public Cursor getCur() {
		return cur;
	}

	@Override
	public void setCur(Cursor cur) {
		this.cur = cur;
	}

	@Override
	public ContentResolver getCr() {
		return crAPI5;
	}

	@Override
	public void setCr(ContentResolver cr) {
		this.crAPI5 = cr;
	}

	@Override
	public CCDSLogic getCDSLogic() {
		return cdsAPI5Logic;
	}

	@Override
	public void setCDSLogic(CCDSLogic cdsL) {
		this.cdsAPI5Logic = cdsL;
	}

	@Override
	public Intent getContactIntent() {
	    //THIS CLASS IS FOR SDK5 AND ABOVE ONLY
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		return intent;
	}

	// Sets the six row-ID fields back to "-1": no such row for the next contact
	private void resetRowIDs() {
		sglobAddrID = "-1";
		sglobHoPhID = "-1";
		sglobMoPhID = "-1";
		sglobWoPhID = "-1";
		sglobEmaiID = "-1";
		sglobNoteID = "-1";
	}

	// Returns the number of contacts processed
	@Override
	public int readContactsFromPhone(int iExporting, //1 for export, 0 for import
			String sPath, String sFile, int iProcessMaxContacts,
			int iSyncBlankNames, Handler myHandler) {
		// iCounter counts only contacts that were processed, not skipped ones, and is the return
		// value. iGo keeps the loop running while it is above zero; 15 is only a nonzero marker.
		int iCounter = 0;
		int iFileClosed = 0;
		int iProgress = 0;
		int iGo = 0; 
		
		String sName; 
		String sAddress = "";
        String sHomePhoneNumber = ""; 
        String sCellPhoneNumber = ""; 
        String sWorkPhoneNumber = ""; 
        String sOutputBuf;	 
        String sNotes = "";
		Phone p;
		Address a;
		ArrayList<Address> contactsAddresses = new ArrayList<Address>();
		ArrayList<Phone> contactsPhones = new ArrayList<Phone>();
		ArrayList<String> notes = new ArrayList<String>();
		Contact contactRead;
		contactRead = new Contact();
		CDSFile cdsFile;
		int iDoIt;
		String sID;
		cdsFile = null;

		Android2x = true;
		sglobEmail = "";
		// A former read leaves its last contact's row IDs here, so every read starts from "-1".
		resetRowIDs();
		
		// Get the contacts
		try{
		// With no projection or selection this returns every column of every aggregated contact;
		// if the query throws, the method returns 0 before anything is read or written.
		cur = crAPI5.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		} catch (Exception e) {
			return iCounter;
		}
		//Loop thru all of the contacts
		if (cur.getCount() > 0) {
			
			// Only IOException from the file is caught; the count reached so far is still
			// returned.
			try {
		    	if (iExporting == 1) {
		    		cdsFile = new CDSFile();
					cdsFile.Initialize(sPath, sFile);
		    	}

		    	iProgress = 0;
		    	// The loop starts only when the cursor can move to a first row; iGo stays 0
		    	// otherwise.
		    	if (cur.moveToNext()) {
		    		iGo = 15;
		    	}
		    	
		    	while(iGo > 0) {
		    		iDoIt = 1;
	                sName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	                // A missing display name is treated as empty, so the blank-name rule below
	                // covers it too.
	                if (sName == null) sName = "";
	                //check sName to see whether to sync or not...
	                int iLength = sName.length();
	                // A contact with an empty or no display name is skipped unless iSyncBlankNames is 1.
	                // A skipped contact still advances the cursor in the else branch at the
	                // bottom.
	                if (iLength < 1) {
	                	iDoIt = 0;
	                	if (iSyncBlankNames == 1) {
	                		iDoIt = 1;
	                	}
	                }
	                
					if (iDoIt == 1) {
	                	contactRead.setDisplayName(sName);
	                    // The contact _ID is the key for every per-contact query below.
	                    sID = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	                    contactRead.setId(sID);
	
	                    //--> Check if there are any phone Numbers
	                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
	                    	//If so get them and their type, like Home, Mobile or Work
                            contactRead.setPhone(getPhoneNumbers(sID));
                            // getPhoneNumbers also records the home, mobile and work row IDs. It
                            // keeps the last row of each type, as this loop does, so each ID
                            // matches the number kept here.
                            contactsPhones = contactRead.getPhone();
                            int j = contactsPhones.size();
                            for (int i = 0; i < j; i++) {
                                p = contactsPhones.get(i);
                                String sCurType = p.getType();
                                String sCurPhone = p.getNumber();
                                // Phone types 1, 2 and 3 map to home, mobile and work; any other
                                // type, or none, is ignored. When a contact has two numbers of the
                                // same type, the later row overwrites the earlier one, so the last
                                // number of each type wins.
                                int iValue = (sCurType == null) ? 0 : Integer.valueOf(sCurType);
	                            if (iValue == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                                	sHomePhoneNumber = sCurPhone;
                                } else if (iValue == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                             	   sCellPhoneNumber = sCurPhone;
                                } else if (iValue == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                             	   sWorkPhoneNumber = sCurPhone;
                                }
                            }
	                    }

	                    // get the email addresses associated with this contact
                        contactRead.setEmail(getEmailAddresses(sID));

                        // get the notes for this contact
                        contactRead.setNotes(getContactNotes(sID));
                           
                        // get the address associated with this contact
                        contactRead.setAddresses(getContactAddresses(sID));
                        
                        // Collect the first address and note
                        sName = contactRead.getDisplayName();
                        // Only the first address goes into the record, as the text returned by
                        // getCDSString; with no address, sAddress stays "" from the previous
                        // reset.
                        contactsAddresses = contactRead.getAddresses();
                        if (contactsAddresses.size() > 0) {
                        	a = contactsAddresses.get(0);
                        	sAddress = a.getCDSString();
                        }
                        notes = contactRead.getNotes();
                        if (notes.size() > 0) {
                        	sNotes = notes.get(0);
                        }
                        // Commas separate the fields, so replace them in the values
                        sName = sName.replace(',','-');
                        // Example: the value "Smith, John" becomes "Smith- John", so a record
                        // always has exactly seven comma-separated fields.
                        sAddress = sAddress.replace(',','-');
                        sHomePhoneNumber = sHomePhoneNumber.replace(',','-');
                        sCellPhoneNumber = sCellPhoneNumber.replace(',','-');
                        sWorkPhoneNumber = sWorkPhoneNumber.replace(',','-');
                        sglobEmail = sglobEmail.replace(',','-');
                        sNotes = sNotes.replace(',','-');
                        //Write record to file or write to contact
                        if (iExporting == 1) {
                            // Field order is name, address, home, mobile, work, email, note. A
                            // contact with only a home number gives "Ann,,5551234,,,,".
                            sOutputBuf = sName + "," + sAddress + "," + sHomePhoneNumber + "," + sCellPhoneNumber + 
                            		"," + sWorkPhoneNumber + "," + sglobEmail + "," + 
                            		sNotes;
                            cdsFile.writeContact(sOutputBuf);
                        } else {
                        	//Write the contact
                        	cdsAPI5Logic.SetExisting(sID, sName, sAddress,
									sglobAddrID, sHomePhoneNumber, sglobHoPhID,
									sCellPhoneNumber, sglobMoPhID, sWorkPhoneNumber,
									sglobWoPhID, sglobEmail, sglobEmaiID, sNotes,
									sglobNoteID);
                        	
                        }
                        // Counted only after the record is written or handed to the logic.
                        iCounter++;
                        
        				if (iExporting == 1) {
		                    // Export stops once iProcessMaxContacts records are written: with 50
		                    // it stops after the 50th. A limit of 0 or less stops after the first
		                    // record.
		                    if (iCounter >= iProcessMaxContacts) {
		                    	iGo = 0;
		                    }
                        } else {
		                    // Import has no practical limit and ends when the cursor runs out.
		                    if (iCounter >= Integer.MAX_VALUE) {
		                    	iGo = 0;
		                    }
		                }
	                       
                       if (iGo > 0) {
                   	    	// The cursor moves here so that the next pass reads the next contact;
                   	    	// failing to move ends the loop.
                   	    	if (!cur.moveToNext()) {
                   	    		//Stop when there are no more contacts
                   	    		iGo = 0;
                   	    	}
                       }
                       iProgress++;
                       // iProgress counts processed contacts from 1 to 5, so every fifth one sends
                       // a what=0 message, such as "Processed 10 so far." after the tenth.
                       // myHandler must be non-null once five contacts have been processed.
                       if (iProgress > 4) {
                    	   iProgress = 0;
                           Message msg = new Message();
                           msg.what = 0;
                           msg.obj = "Processed "  + iCounter + " so far.";
                           myHandler.sendMessage(msg);
                       }
                        // State is reset only when another contact follows. Without the reset, a
                        // contact that lacks a field would inherit the previous contact's value
                        // and row ID.
                        if (iGo > 0) {
                        	//Reset Contact and associated lists
                        	contactRead.ClearAll();
                        	if (notes != null) {
                        		notes.clear();                        		
                        	}
                        	if (contactsAddresses != null) {
                        		contactsAddresses.clear();                        		
                        	}
                        	if (contactsPhones != null) {
                        		contactsPhones.clear();	                        		
                        	}
                            sAddress = "";
                            sHomePhoneNumber = ""; 
                            sCellPhoneNumber = ""; 
                            sWorkPhoneNumber = ""; 
                            sglobEmail = "";
                            sNotes = "";
                            resetRowIDs();
                        }
                       
	                } else if (!cur.moveToNext()) {
	                	//Skipped contact was the last one
	                	iGo = 0;
	                }
	        	}
		        // iFileClosed records the normal close so the catch does not close the file again.
		        // If this close itself throws, the catch tries once more and ignores a second
		        // failure.
		        if (iExporting == 1) {
		        	cdsFile.closeFile();
		        	iFileClosed = 1;
		        }
			} catch(IOException e) {
		        if (iExporting == 1) {
		        	if (iFileClosed == 0)
						try {
							cdsFile.closeFile();
						} catch (IOException e1) {
							
						}
		        }
			}
		}
        return iCounter;
	}
    /**
     * Get the numbers for the given contact ID
     */
    public ArrayList<Phone> getPhoneNumbers(String id)
    {
        // Each phone row of the contact becomes a Phone of number and type text.
        ArrayList<Phone> phones = new ArrayList<Phone>();
        Phone p;
        Cursor pCur = crAPI5.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
                new String[]{id},
                null);
        while (pCur.moveToNext())
        {
        	p = new Phone(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
                    pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
        	phones.add(p);
        	String sType = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
        	// A row with no type is still added to the list but sets no row ID.
        	if (sType != null) {
            	int iRecID = pCur.getInt(pCur.getColumnIndex(BaseColumns._ID));
            	// The TYPE column holds the integer type as text, so it is parsed before it is
            	// compared with the phone type constants.
            	int iValue = Integer.valueOf(sType);
                if (iValue == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                	sglobHoPhID = Integer.toString(iRecID);
                } else if (iValue == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                	sglobMoPhID = Integer.toString(iRecID);
                } else if (iValue == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                	sglobWoPhID = Integer.toString(iRecID);
                }            		
        	}
        }
        pCur.close();
        return phones;
    }
    /**
     * Get the associated emails for the given contact ID
     */
    public ArrayList<Email> getEmailAddresses(String id)
    {
        // Every email row is returned, but only the first row's _ID and address are kept in
        // sglobEmaiID and sglobEmail. With no rows both keep the values set before the call.
        ArrayList<Email> emails = new ArrayList<Email>();
        Cursor emailCur = crAPI5.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID +" = ?",
                new String[]{id},null);
        Email e;
        int iDone = 0;
        while (emailCur.moveToNext()) {
             e = new Email(
        	             		emailCur.getString(
        	               emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)),
        	               emailCur.getString(
        	               emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)));
             emails.add(e);
             // iDone turns nonzero after the first row, so later rows skip this block.
             if (iDone == 0) {
            	 //Only the first email is kept for syncing
            	 iDone = 15;
             	 sglobEmaiID = Integer.toString(emailCur.getInt(emailCur.getColumnIndex(BaseColumns._ID)));
             	 sglobEmail = emailCur.getString(
          	               emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
             }
        }
        emailCur.close();
        return emails;
    }
    /**
     * From selected contact get its notes if any
     * 
     * @return Arraylist of Strings (at most 1 note)
     */
    public ArrayList<String> getContactNotes(String id) {

        // Reads at most one note, the first Data row of the note MIME type for this contact. An
        // empty or missing note is left out of the list and sets no ID.
        ArrayList<String> notes = new ArrayList<String>();
        // Contact ID and MIME type are both bound as parameters, so only this contact's note rows
        // match.
        String sWhere = ContactsContract.Data.CONTACT_ID
                + " = ? AND " + 
                ContactsContract.Data.MIMETYPE
                + " = ?";
                String[] whereParameters = new String[]{id,
    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                };
        Cursor noteCur = crAPI5.query(ContactsContract.Data.CONTENT_URI,
                null, sWhere, whereParameters, null);

        // Only the first matching row is read, even if the contact has more notes.
        if(noteCur.moveToFirst()) {
                String note = noteCur.getString(noteCur
                        .getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                if(note != null && note.length()>0) {
                       notes.add(note);
                       sglobNoteID = Integer.toString(noteCur.getInt(noteCur.getColumnIndex(BaseColumns._ID)));
                }
        }
        noteCur.close();
        return notes;
}
  /**
   * Get contact postal addresses
   */
  public ArrayList<Address> getContactAddresses(String id)
  {
      // Each postal row becomes an Address built from PO box, street, city, region, postcode,
      // country and type; all rows are returned.
      ArrayList<Address> addrList = new ArrayList<Address>();
      Address a; 
      
      String sWhere = ContactsContract.Data.CONTACT_ID
              + " = ? AND " + 
              ContactsContract.Data.MIMETYPE
              + " = ?";
              String[] whereParameters = new String[]{id,
  ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
              };
      Cursor addrCur = crAPI5.query(ContactsContract.Data.CONTENT_URI,
              null, sWhere, whereParameters, null);
      int iDone = 0;
      while(addrCur.moveToNext()) {
    	      String poBox = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
           String street = addrCur.getString( addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
           String city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
           String state = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
           String postalCode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
           String country = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
           String type = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
           a = new Address(poBox, street, city, state, postalCode, country, type);
           addrList.add(a);
           // Later rows leave sglobAddrID unchanged, so it always refers to the address that
           // readContactsFromPhone writes.
           if (iDone == 0) {
         	  iDone = 15;
         	  //Just get the first address
              sglobAddrID = Integer.toString(addrCur.getInt(addrCur.getColumnIndex(BaseColumns._ID)));
           }
      }
      addrCur.close();
      return addrList;
  }

  public Organization getContactOrg(String id)
  {

      // Fills the organization only from the first matching row, and only when the company name is
      // there and non-empty. Otherwise the Organization is returned as constructed.
      Organization org = new Organization();

      String sWhere = ContactsContract.Data.CONTACT_ID
              + " = ? AND " + 
              ContactsContract.Data.MIMETYPE
              + " = ?";
              String[] whereParameters = new String[]{id,
  ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
              };
      // Same selection as the notes and address queries, with the organization MIME type.
      Cursor orgCur = crAPI5.query(ContactsContract.Data.CONTENT_URI,
              null, sWhere, whereParameters, null);

      if(orgCur.moveToFirst()) {
              String orgName = orgCur.getString(orgCur
                      .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
              String title = orgCur.getString(orgCur
                      .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
              if(orgName != null && orgName.length()>0) {
                     org.setOrganization(orgName);
                     org.setTitle(title);
              }
      }
      orgCur.close();
      return org;
  }

	@Override
	public int updateContact(int iBitFields, int iContactIDorZero) {
		String sIDExisting;
		String sIDMatched;
		int iReturn = 1;
		
        // "-2" means this call made no new ID for the field: it was not selected, was updated in
        // place, or its write threw. "-1" means the row was deleted; any other value is a newly
        // inserted row's ID.
        String sAddrID = "-2";
        String sHoPhID = "-2";
        String sMoPhID = "-2";
        String sWoPhID = "-2";
        String sEmaiID = "-2";
        String sNoteID = "-2";		
		ContentValues newValues = new ContentValues();
		Uri myPerson;

		// With 0 the target is the contact the logic object has matched; otherwise the given ID is
		// used.
		if (iContactIDorZero == 0) {
			sIDMatched = cdsAPI5Logic.GetMatchingID();		
		} else {
			sIDMatched = Integer.toString(iContactIDorZero);
		}
		// New rows belong to a raw contact, whose ID can differ from the contact's: they go to
		// the contact's first raw contact.
		String sRawID = sIDMatched;
		// Only the _ID column is asked for, so getString(0) reads it. With no raw contact the
		// contact ID itself is used.
		Cursor rawCur = crAPI5.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{BaseColumns._ID},
				ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{sIDMatched}, null);
		if (rawCur.moveToFirst()) {
			sRawID = rawCur.getString(0);
		}
		rawCur.close();
		// The name update filters the Contacts table by _ID; any exception is ignored and leaves
		// no trace in the return value.
		myPerson = ContactsContract.Contacts.CONTENT_URI;
		String sField;
		if((iBitFields & 64) == 64) {
			sField = cdsAPI5Logic.GetParsed(1);
			newValues.clear();
			newValues.put(ContactsContract.Contacts.DISPLAY_NAME, sField);
			String where = ContactsContract.Contacts._ID + " = ? ";
			String[] whereParameters = new String[1];
			 whereParameters[0] = sIDMatched;
			 try{
			 crAPI5.update(myPerson, newValues, where, whereParameters);
			 } catch (Exception e) {
			 } //Ignore
		}
		if((iBitFields & 1) == 1) {
			sField = cdsAPI5Logic.GetParsed(7);
			Uri noteUri = ContactsContract.Data.CONTENT_URI;
			if (cdsAPI5Logic.bNoteExistBlank) {
		    	newValues.clear();
		    	// The raw contact ID and note MIME type are put explicitly so that the new Data
		    	// row is a note owned by that raw contact; its URI's last segment is the new row
		    	// ID.
		    	newValues.put(ContactsContract.Data.RAW_CONTACT_ID, sRawID);
				newValues.put(ContactsContract.CommonDataKinds.Note.NOTE, sField);
				newValues.put(ContactsContract.CommonDataKinds.Note.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
			 	try{
			 		Uri newUri = crAPI5.insert(noteUri, newValues);
			 		sNoteID = newUri.getLastPathSegment();		 		
			 	} catch (Exception e) {
			 	} //Ignore		    	
		    } else {
		    	sIDExisting = cdsAPI5Logic.sNoteExistID;
				newValues.clear();
				newValues.put(ContactsContract.CommonDataKinds.Note.NOTE, sField);
				// Matching the contact ID, note MIME type and recorded row _ID limits the change
				// to the one note row read earlier.
				String where = ContactsContract.CommonDataKinds.Note.CONTACT_ID
                + " = ? AND " + 
                ContactsContract.Data.MIMETYPE
                + " = ? AND " + BaseColumns._ID + " = ?";
				String[] whereParameters = new String[3];
				 whereParameters[0] = sIDMatched;
				 whereParameters[1] = ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE;
				 whereParameters[2] = sIDExisting;
				 // A non-empty value updates the note; an empty value deletes the row and marks it
				 // "-1".
				 if (sField.length() > 0) {
				 try{
					 crAPI5.update(noteUri, newValues, where, whereParameters);
				 } catch (Exception e) {
				 } //Ignore
				 } else {
					 try{
						 crAPI5.delete(noteUri, where, whereParameters);
						 sNoteID = "-1";
					 } catch (Exception e) {
					 } //Ignore
				 }
		    }
		}
		if((iBitFields & 16) == 16) {
			sField = cdsAPI5Logic.GetParsed(3);
			Uri phoneUri = ContactsContract.Data.CONTENT_URI;
			try {
				// The insert path builds its URI with the People and Phones constants and the raw
				// contact's ID. The update and delete paths filter the ContactsContract Data table
				// by contact ID and row _ID. One try covers both paths, so an exception leaves
				// sHoPhID at "-2".
				if (cdsAPI5Logic.bHoPhExistBlank) {
					Uri mynewPerson = Uri.withAppendedPath(People.CONTENT_URI, sRawID);
					Uri homephoneoUri = Uri.withAppendedPath(mynewPerson, Contacts.People.Phones.CONTENT_DIRECTORY);
					
					ContentValues values = new ContentValues();
					values.put(People.Phones.TYPE, People.Phones.TYPE_HOME);
					values.put(People.Phones.NUMBER, sField);

					// The insert returns the new row's URI; its last path segment becomes sHoPhID.
					Uri newUri = crAPI5.insert(homephoneoUri, values);
			 		sHoPhID = newUri.getLastPathSegment();
				} else {
					sIDExisting = cdsAPI5Logic.sHoPhExistID;
					newValues.clear();
					newValues.put(ContactsContract.CommonDataKinds.Phone.DATA, sField);
					String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	                + " = ? AND " + 
	                BaseColumns._ID
	                + " = ?";
					String[] whereParameters = new String[2];
					 whereParameters[0] = sIDMatched;
					 whereParameters[1] = sIDExisting;
					 // As with the note, an empty value removes the recorded home phone row
					 // instead of writing an empty number.
					 if (sField.length() > 0) {
						 crAPI5.update(phoneUri, newValues, where, whereParameters);
					 } else {
						 crAPI5.delete(phoneUri, where, whereParameters);
						 sHoPhID = "-1";
					 }
				}
			} catch (Exception e) {
			} //Ignore
		}
		if((iBitFields & 8) == 8) {
			sField = cdsAPI5Logic.GetParsed(4);
			Uri phoneUri = ContactsContract.Data.CONTENT_URI;
			try {
				// Same scheme as the home phone, with TYPE_MOBILE on insert and sMoPhID as the
				// result.
				if (cdsAPI5Logic.bMoPhExistBlank) {
					Uri mynewPerson = Uri.withAppendedPath(People.CONTENT_URI, sRawID);
					Uri cellphoneoUri = Uri.withAppendedPath(mynewPerson, Contacts.People.Phones.CONTENT_DIRECTORY);
					
					ContentValues values = new ContentValues();
					values.put(People.Phones.TYPE, People.Phones.TYPE_MOBILE);
					values.put(People.Phones.NUMBER, sField);

					Uri newUri = crAPI5.insert(cellphoneoUri, values);
			 		sMoPhID = newUri.getLastPathSegment();
								
				} else {
					sIDExisting = cdsAPI5Logic.sMoPhExistID;
					newValues.clear();
					newValues.put(ContactsContract.CommonDataKinds.Phone.DATA, sField);
					String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	                + " = ? AND " + 
	                BaseColumns._ID
	                + " = ?";
					String[] whereParameters = new String[2];
					 whereParameters[0] = sIDMatched;
					 whereParameters[1] = sIDExisting;
					 if (sField.length() > 0) {
						 crAPI5.update(phoneUri, newValues, where, whereParameters);
					 } else {
						 crAPI5.delete(phoneUri, where, whereParameters);
						 sMoPhID = "-1";
					 }
				}
			} catch (Exception e) {
			} //Ignore
		}
		if((iBitFields & 4) == 4) {
			sField = cdsAPI5Logic.GetParsed(5);
			Uri phoneUri = ContactsContract.Data.CONTENT_URI;
			try {
				// Same scheme as the home phone, with TYPE_WORK on insert and sWoPhID as the
				// result.
				if (cdsAPI5Logic.bWoPhExistBlank) {
					Uri mynewPerson = Uri.withAppendedPath(People.CONTENT_URI, sRawID);
					Uri workphoneoUri = Uri.withAppendedPath(mynewPerson, Contacts.People.Phones.CONTENT_DIRECTORY);
					
					ContentValues values = new ContentValues();
					values.put(People.Phones.TYPE, People.Phones.TYPE_WORK);
					values.put(People.Phones.NUMBER, sField);

					Uri newUri = crAPI5.insert(workphoneoUri, values);
			 		sWoPhID = newUri.getLastPathSegment();
								
				} else {
					sIDExisting = cdsAPI5Logic.sWoPhExistID;
					newValues.clear();
					newValues.put(ContactsContract.CommonDataKinds.Phone.DATA, sField);
					String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	                + " = ? AND " + 
	                BaseColumns._ID
	                + " = ?";
					String[] whereParameters = new String[2];
					 whereParameters[0] = sIDMatched;
					 whereParameters[1] = sIDExisting;
					 if (sField.length() > 0) {
						 crAPI5.update(phoneUri, newValues, where, whereParameters);
					 } else {
						 crAPI5.delete(phoneUri, where, whereParameters);
						 sWoPhID = "-1";
					 }
				}
			} catch (Exception e) {
			} //Ignore
		}

		if((iBitFields & 2) == 2) {
			sField = cdsAPI5Logic.GetParsed(6);
			Uri emailUri = ContactsContract.Data.CONTENT_URI;
			try {
				// A new email is inserted as a contact method of the email kind with the home
				// type; an existing one is updated through Email.DATA by contact ID and row _ID.
				if (cdsAPI5Logic.bEmaiExistBlank) {
					Uri mynewPerson = Uri.withAppendedPath(People.CONTENT_URI, sRawID);
					Uri emailoUri = Uri.withAppendedPath(mynewPerson, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					
					ContentValues values = new ContentValues();
					values.put(People.ContactMethods.KIND, Contacts.KIND_EMAIL);
					values.put(People.ContactMethods.DATA, sField);
					values.put(People.ContactMethods.TYPE, People.ContactMethods.TYPE_HOME);

					Uri newUri = crAPI5.insert(emailoUri, values);
			 		sEmaiID = newUri.getLastPathSegment();
				} else {
					sIDExisting = cdsAPI5Logic.sEmaiExistID;
					newValues.clear();
					newValues.put(ContactsContract.CommonDataKinds.Email.DATA, sField);
					String where = ContactsContract.CommonDataKinds.Email.CONTACT_ID
	                + " = ? AND " + 
	                BaseColumns._ID
	                + " = ?";
					String[] whereParameters = new String[2];
					 whereParameters[0] = sIDMatched;
					 whereParameters[1] = sIDExisting;
					 if (sField.length() > 0) {
						 crAPI5.update(emailUri, newValues, where, whereParameters);
					 } else {
						 crAPI5.delete(emailUri, where, whereParameters);
						 sEmaiID = "-1";
					 } 
				}
			} catch (Exception e) {
			} //Ignore
		}
		if((iBitFields & 32) == 32) {
			sField = cdsAPI5Logic.GetParsed(2);
			Uri addressUri = ContactsContract.Data.CONTENT_URI;
			try {
				// A new address is inserted as one postal contact-method string with the home
				// type.
				if (cdsAPI5Logic.bAddrExistBlank) {
					Uri mynewPerson = Uri.withAppendedPath(People.CONTENT_URI, sRawID);
					Uri addressoUri = Uri.withAppendedPath(mynewPerson, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					
					ContentValues values = new ContentValues();
					values.put(People.ContactMethods.KIND, Contacts.KIND_POSTAL);
					values.put(People.ContactMethods.DATA, sField);
					values.put(People.ContactMethods.TYPE, People.ContactMethods.TYPE_HOME);

					Uri newUri = crAPI5.insert(addressoUri, values);
			 		sAddrID = newUri.getLastPathSegment();
					} else {
					sIDExisting = cdsAPI5Logic.sAddrExistID;
					newValues.clear();
					// The whole parsed address text goes into the STREET column of the recorded
					// postal row; the other address columns are not written.
					newValues.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, sField);
					String where = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
	                + " = ? AND " + 
	                BaseColumns._ID
	                + " = ?";
					String[] whereParameters = new String[2];
					 whereParameters[0] = sIDMatched;
					 whereParameters[1] = sIDExisting;
					 if (sField.length() > 0) {
						 crAPI5.update(addressUri, newValues, where, whereParameters);
					 } else {
						 crAPI5.delete(addressUri, where, whereParameters);
						 sAddrID = "-1";
					 }
				}
			} catch (Exception e) {
			} //Ignore
		}
		// All six IDs go back with the contact ID, whichever bits were set, so unselected fields
		// report "-2".
		cdsAPI5Logic.setNewContactPhoneID(sIDMatched, sAddrID, sHoPhID, sMoPhID,
				sWoPhID, sEmaiID, sNoteID);

		return iReturn;
	}
}
