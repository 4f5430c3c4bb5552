package com.allatix.contactsync2;

/*
 * An email address and its type
 */
public class Email {
	private String sAddress;
	private String sType;

	/**
	 * Both values are kept as given. Nothing is checked or trimmed.
	 */
	public Email(String sNewAddress, String sNewType) {
		sAddress = sNewAddress;
		sType = sNewType;
	}
}
