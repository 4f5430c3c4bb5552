package com.allatix.contactsync2;

/*
 * A phone number and its type (1 home, 2 mobile, 3 work)
 */
public class Phone {
	private String sNumber;
	private String sType;

	/**
	 * The type is kept as the string it is given.
	 */
	public Phone(String sNewNumber, String sNewType) {
		sNumber = sNewNumber;
		sType = sNewType;
	}

	public String getNumber() {
		return sNumber;
	}

	public String getType() {
		return sType;
	}
}
