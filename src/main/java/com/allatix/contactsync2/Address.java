package com.allatix.contactsync2;

/*
 * A postal address as the phone stores it
 */
public class Address {
	/**
	 * The six parts in a fixed order: PO box, street, city, state, postal code, country.
	 * getCDSString joins them in that order.
	 */
	private String[] sParts;
	private String sType;

	public Address(String sPoBox, String sStreet, String sCity, String sState,
			String sPostalCode, String sCountry, String sNewType) {
		sParts = new String[] { sPoBox, sStreet, sCity, sState, sPostalCode, sCountry };
		sType = sNewType;
	}

	// Method...Get CDS String
	// Purpose.. The address as one CSV field: its non-empty parts joined by '-'
	public String getCDSString() {
		String sReturn = "";
		// Null and empty parts are skipped, so no '-' doubles up. For example, no PO box, street
		// "1 Main St" and city "Springfield" give "1 Main St-Springfield".
		for (String sPart : sParts) {
			if (sPart != null && sPart.length() > 0) {
				if (sReturn.length() > 0) {
					sReturn = sReturn + "-";
				}
				sReturn = sReturn + sPart;
			}
		}
		return sReturn;
	}
}
