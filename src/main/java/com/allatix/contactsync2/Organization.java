/*
 * Holds a contact's organization name and title, both empty until set; it has setters but no
 * getters.
 */
package com.allatix.contactsync2;

/*
 * A contact's company and title
 */
public class Organization {
	private String sOrganization = "";
	private String sTitle = "";

	public void setOrganization(String sNewOrganization) {
		sOrganization = sNewOrganization;
	}

	public void setTitle(String sNewTitle) {
		sTitle = sNewTitle;
	}
}
