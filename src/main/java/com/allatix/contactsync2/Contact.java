/*
 * Holds one contact read from the phone: its ID, display name and lists of phones, emails, notes
 * and addresses. Setters store the caller's list object itself, and getters hand out the held list
 * itself, so a change made through either side shows on the other. ClearAll resets the strings and
 * empties the lists in place, so one Contact object can be reused for each contact read.
 */
package com.allatix.contactsync2;

import java.util.ArrayList;

/*
 * One contact as read from the phone
 */
public class Contact {
	private String sId = "";
	private String sDisplayName = "";
	private ArrayList<Phone> phones = new ArrayList<Phone>();
	private ArrayList<Email> emails = new ArrayList<Email>();
	private ArrayList<String> notes = new ArrayList<String>();
	private ArrayList<Address> addresses = new ArrayList<Address>();

	public void setId(String sNewId) {
		sId = sNewId;
	}

	public String getDisplayName() {
		return sDisplayName;
	}

	public void setDisplayName(String sName) {
		sDisplayName = sName;
	}

	public ArrayList<Phone> getPhone() {
		return phones;
	}

	public void setPhone(ArrayList<Phone> newPhones) {
		phones = newPhones;
	}

	public void setEmail(ArrayList<Email> newEmails) {
		emails = newEmails;
	}

	public ArrayList<String> getNotes() {
		return notes;
	}

	public void setNotes(ArrayList<String> newNotes) {
		notes = newNotes;
	}

	public ArrayList<Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(ArrayList<Address> newAddresses) {
		addresses = newAddresses;
	}

	// Method...Clear All
	// Purpose.. Empty the contact for the next one read
	public void ClearAll() {
		sId = "";
		sDisplayName = "";
		// clear() empties the list objects in place, so a list handed in earlier through a setter
		// is emptied for its other holders too.
		phones.clear();
		emails.clear();
		notes.clear();
		addresses.clear();
	}
}
