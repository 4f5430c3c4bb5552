package com.allatix.contactsync2;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

/*
 * Provides the contacts API that fits this phone
 */
public abstract class ContactAPI {

	// Set by the implementation that reads through ContactsContract (Android 2.0 and higher)
	public boolean Android2x = false;

	// Method...Get API
	// Purpose.. The implementation for this phone: ContactsContract is there from SDK 5 on
	public static ContactAPI getAPI() {
		// Always the SDK 5 implementation. Nothing here picks another one, so the phone must have
		// ContactsContract.
		return new ContactAPISdk5();
	}

	public abstract Cursor getCur();

	public abstract void setCur(Cursor cur);

	public abstract ContentResolver getCr();

	public abstract void setCr(ContentResolver cr);

	public abstract CCDSLogic getCDSLogic();

	public abstract void setCDSLogic(CCDSLogic cdsL);

	public abstract Intent getContactIntent();

	public abstract int readContactsFromPhone(int iExporting, String sPath, String sFile,
			int iProcessMaxContacts, int iSyncBlankNames, Handler myHandler);

	public abstract int updateContact(int iBitFields, int iContactIDorZero);

}// END ContactAPI
