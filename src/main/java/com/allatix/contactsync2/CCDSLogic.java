package com.allatix.contactsync2;

import java.util.ArrayList;

/**
 * Keeps existing contacts in parallel lists that share one index, with iNextContact as the count;
 * every add, set or clear must touch all fourteen lists together or the index pairing breaks.
 */
public class CCDSLogic {
    
    // For Saved contacts

    // Member:  sXXXArray
    // Purpose: Store Existing contacts entries, both from Contact App and .csv file
    private ArrayList<String> sIDArray = new ArrayList<String>();
    private ArrayList<String> sNameArray = new ArrayList<String>();
    private ArrayList<String> sAddrArray = new ArrayList<String>();
    private ArrayList<String> sAddrIDArray = new ArrayList<String>();
    private ArrayList<String> sHoPhArray = new ArrayList<String>();
    private ArrayList<String> sHoPhIDArray = new ArrayList<String>();
    private ArrayList<String> sMoPhArray = new ArrayList<String>();
    private ArrayList<String> sMoPhIDArray = new ArrayList<String>();
    private ArrayList<String> sWoPhArray = new ArrayList<String>();
    private ArrayList<String> sWoPhIDArray = new ArrayList<String>();
    private ArrayList<String> sEmaiArray = new ArrayList<String>();
    private ArrayList<String> sEmaiIDArray = new ArrayList<String>();
    private ArrayList<String> sNoteArray = new ArrayList<String>();
    private ArrayList<String> sNoteIDArray = new ArrayList<String>();
    
    // Member: String
    // Purpose: ID of the existing contact matched by the last decision
    private String sExistMatchID = "";
    
    // Member:  sXXXIn
    // Purpose: Store the parsed incoming contact for comparison
    private String sNameIn = "";
    private String sAddrIn = "";
    private String sHoPhIn = "";
    private String sMoPhIn = "";
    private String sWoPhIn = "";
    private String sEmaiIn = "";
    private String sNoteIn = "";
    
    // Member:  int
    // Purpose: Array index for next entry to be saved, and to track total in array
    private int iNextContact = 0;
    
    // Member:  int
    // Purpose: Next unique Negative Key for new contacts
    private int iNextNegativeID = -1;
    
    // Member:  bname
    // Purpose: Flag if during comparison match of contact found, but the field is blank
    public boolean bAddrExistBlank = false;
    public boolean bHoPhExistBlank = false;
    public boolean bMoPhExistBlank = false;
    public boolean bWoPhExistBlank = false;
    public boolean bEmaiExistBlank = false;
    public boolean bNoteExistBlank = false;
    
    // Member:  sXXXExistID
    // Purpose: When a name match is found, store the matching field ID Keys to be updated
    public String sAddrExistID = "";
    public String sHoPhExistID = "";
    public String sMoPhExistID = "";
    public String sWoPhExistID = "";
    public String sEmaiExistID = "";
    public String sNoteExistID = "";

    long lLastTimeRead = 0;
    
    
    // Method:  SetNextNegativeID
    public void SetNextNegativeID(int iNum) {
    	
    	iNextNegativeID = iNum;
    	return;
    }  	

    // Method:  GetNextNegativeID
    public int GetNextNegativeID() {
    	
    	return(iNextNegativeID);
    }
    
    // Method:  Set Existing
    // Purpose: Store Information and increment contact count
    public int SetExisting(String sID, String sName, String sAddr, String sAddrID,
	    	String sHoPh, String sHoPhID, String sMoPh, String sMoPhID,
	    	String sWoPh, String sWoPhID, String sEmai, String sEmaiID,
	    	String sNote, String sNoteID) {

    	// Values are copied into new String objects before storing; a null argument throws here,
    	// part way through, leaving the lists unequal in length.
    	sIDArray.add(new String(sID));
    	sNameArray.add(new String(sName));
    	sAddrArray.add(new String(sAddr));
    	sAddrIDArray.add(new String(sAddrID));
    	sHoPhArray.add(new String(sHoPh));
    	sHoPhIDArray.add(new String(sHoPhID));
    	sMoPhArray.add(new String(sMoPh));
    	sMoPhIDArray.add(new String(sMoPhID));
    	sWoPhArray.add(new String(sWoPh));
    	sWoPhIDArray.add(new String(sWoPhID));
    	sEmaiArray.add(new String(sEmai));
    	sEmaiIDArray.add(new String(sEmaiID));
    	sNoteArray.add(new String(sNote));
    	sNoteIDArray.add(new String(sNoteID));

    	// Returns the new count, so the first contact added returns 1.
    	iNextContact++;
    	return(iNextContact);
    }

    // Method:  Set Parsed
    // Purpose: Store new contact for comparison processing
    public int SetParsed(int iFieldNumber, String sFieldValue) {
    	
    	boolean bNoError = true;
    	
    	switch(iFieldNumber) {
    	case 1: {
    		
    		sNameIn = sFieldValue;
    		break;
    	}
    	case 2: {
    		
    		sAddrIn = sFieldValue;
    		break;
    	}
    	case 3: {
    		
    		sHoPhIn = sFieldValue;
    		break;
    	}
    	case 4: {
    		
    		sMoPhIn = sFieldValue;
    		break;
    	}
    	case 5: {
    		
    		sWoPhIn = sFieldValue;
    		break;
    	}
    	case 6: {
    		
    		sEmaiIn = sFieldValue;
    		break;
    	}
    	case 7: {
    		
    		sNoteIn = sFieldValue;
    		break;
    	}
    	default: {
    		bNoError = false;
    	}
    	}
    	
    	// Returns 1 when the field number is 1 to 7 and 0 otherwise; an unknown number changes
    	// nothing.
    	return(bNoError?1:0);
    }

    // Method:  Get Parsed
    // Purpose: Repeat what was received
    public String GetParsed(int iFieldNumber) {
    	
    	// An unknown field number returns an empty string rather than failing.
    	String sReturn = "";
    	
    	switch(iFieldNumber) {
    	case 1 : {
    		
    		sReturn = sNameIn;
    		break;
    	}
    	case 2 : {
    		
    		sReturn = sAddrIn;
    		break;
    	}
    	case 3 : {
    		
    		sReturn = sHoPhIn;
    		break;
    	}
    	case 4 : {
    		
    		sReturn = sMoPhIn;
    		break;
    	}
    	case 5 : {
    		
    		sReturn = sWoPhIn;
    		break;
    	}
    	case 6 : {
    		
    		sReturn = sEmaiIn;
    		break;
    	}
    	case 7 : {
    		
    		sReturn = sNoteIn;
    		break;
    	}
    	}
    	return(sReturn);	
    }
    
    // Method:  Get Decision
    // Purpose: Used by "Compare Contacts" function to determine if there is duplicate record
    //   Returns 1024 for a blank entry, 512 to add new, 0 for a duplicate,
    //   64 for a name-only change, otherwise a sum of the differing field bits
    //   (32 address, 16 home, 8 mobile, 4 work, 2 email, 1 note)
    public int GetDecision(int iUpdateInPlace) {
    	
    	int iAction;
    	String sExist = "";
 
 		// Results from the previous call are reset first so a caller never reads a stale match ID
 		// or blank flag.
 		sExistMatchID = "";
 		sAddrExistID = "";
		sHoPhExistID = "";
		sMoPhExistID = "";
		sWoPhExistID = "";
		sEmaiExistID = "";
		sNoteExistID = "";
 	   	bAddrExistBlank = false;
		bHoPhExistBlank = false;
		bMoPhExistBlank = false;
		bWoPhExistBlank = false;
		bEmaiExistBlank = false;
		bNoteExistBlank = false;
		
		// Initialize return codes
		//     In case an empty line has crept into the file, skip testing
		
    	if (sNameIn.length() < 1 &&
    		sAddrIn.length() < 1 &&
    		sHoPhIn.length() < 1 &&
    		sMoPhIn.length() < 1 &&
    		sWoPhIn.length() < 1 &&
    		sEmaiIn.length() < 1 &&
    		sNoteIn.length() < 1) {
    		
    		// Return NO ACTION flag
    		iAction = 1024;
    	}
    	else {
	    	// Default is to add the contact
	    	iAction = 512;
	    	String sComp;
	    	
	    	// First...check whether the name exists
	    	int iFoundIndex = -1;
					
			for(int iIndex=0; iIndex<iNextContact; iIndex++) {
				
				// Names match ignoring case, but every other field must match exactly, case
				// included.
				sComp = sNameArray.get(iIndex);
			
				// Does the name match an existing entry
				if (sNameIn.equalsIgnoreCase(sComp)) {
					
					// Yes, and does all contact information match? 
					//    This will include the address, the three phones, email and note
					if (sAddrIn.equals(sAddrArray.get(iIndex)) &&
						sHoPhIn.equals(sHoPhArray.get(iIndex)) && 
						sMoPhIn.equals(sMoPhArray.get(iIndex)) &&
						sWoPhIn.equals(sWoPhArray.get(iIndex)) &&
						sEmaiIn.equals(sEmaiArray.get(iIndex)) &&
						sNoteIn.equals(sNoteArray.get(iIndex))) {
						
						// Yes, no action needed
						iAction = 0;
						sExistMatchID = sIDArray.get(iIndex);
						return(iAction);
					}
					else {
						
						// Only the first name match is used; later entries with the same name are
						// never checked, because of the break below.
						iFoundIndex = iIndex;
						iAction = 0;
						
						sExist = sAddrArray.get(iIndex);
						if (sExist.length() < 1) {
							bAddrExistBlank = true;
						}																					
						sAddrExistID = sAddrIDArray.get(iIndex);
						if (!sAddrIn.equals(sExist)) {
							// Each differing field ORs in its own bit, e.g. a new address and a
							// new email give 32 | 2 = 34.
							iAction = iAction | 32;
							if (iUpdateInPlace == 1) {
								// With iUpdateInPlace of 1 the stored value is replaced, so a
								// repeat of the same incoming contact then counts as a duplicate.
								sAddrArray.set(iIndex, sAddrIn);
							}
						}													
						sExist = sHoPhArray.get(iIndex);
						if (sExist.length() < 1) {
							bHoPhExistBlank = true;
						}																					
						sHoPhExistID = sHoPhIDArray.get(iIndex);
						if (!sHoPhIn.equals(sExist)) {
							iAction = iAction | 16;
							if (iUpdateInPlace == 1) {
								sHoPhArray.set(iIndex, sHoPhIn);
							}
						}												
						sExist = sMoPhArray.get(iIndex);
						if (sExist.length() < 1) {
							bMoPhExistBlank = true;
						}																					
						sMoPhExistID = sMoPhIDArray.get(iIndex);
						if (!sMoPhIn.equals(sExist)) {
							iAction = iAction | 8;
							if (iUpdateInPlace == 1) {
								sMoPhArray.set(iIndex, sMoPhIn);
							}
						}												
						sExist = sWoPhArray.get(iIndex);
						if (sExist.length() < 1) {
							bWoPhExistBlank = true;
						}																					
						sWoPhExistID = sWoPhIDArray.get(iIndex);
						if (!sWoPhIn.equals(sExist)) {
							iAction = iAction | 4;
							if (iUpdateInPlace == 1) {
								sWoPhArray.set(iIndex, sWoPhIn);
							}
						}												
						sExist = sEmaiArray.get(iIndex);
						if (sExist.length() < 1) {
							bEmaiExistBlank = true;
						}																					
						sEmaiExistID = sEmaiIDArray.get(iIndex);
						if (!sEmaiIn.equals(sExist)) {
							iAction = iAction | 2;
							if (iUpdateInPlace == 1) {
								sEmaiArray.set(iIndex, sEmaiIn);
							}
						}												
						sExist = sNoteArray.get(iIndex);
						if (sExist.length() < 1) {
							bNoteExistBlank = true;
						}																					
						sNoteExistID = sNoteIDArray.get(iIndex);
						if (!sNoteIn.equals(sExist)) {
							iAction = iAction | 1;
							if (iUpdateInPlace == 1) {
								sNoteArray.set(iIndex, sNoteIn);
							}
						}	
						// If the name matched but no field differed the loop above would already
						// have returned, so a result above zero is expected here.
						if (iAction > 0) {
							sExistMatchID = sIDArray.get(iIndex);
						}						
					}
					break;
				}
			
			}
			// The second pass runs only when no name matched, looking for a contact whose details
			// all match under another name.
			if (iFoundIndex == -1) {
		    	// Now...see if a watered-down match of everything but the name exists
				for(int iIndex=0; iIndex<iNextContact; iIndex++) {
	
					// Does all contact information except the name match? 
					//     This will include the address, the three phones, email and note
					if (sAddrIn.equals(sAddrArray.get(iIndex)) &&
						sHoPhIn.equals(sHoPhArray.get(iIndex)) && 
						sMoPhIn.equals(sMoPhArray.get(iIndex)) &&
						sWoPhIn.equals(sWoPhArray.get(iIndex)) &&
						sEmaiIn.equals(sEmaiArray.get(iIndex)) &&
						sNoteIn.equals(sNoteArray.get(iIndex))) {
					
						if (iUpdateInPlace == 1) {
							sNameArray.set(iIndex, sNameIn);
						}
						
						// Yes, only the name needs updating
						iAction = 64;
						sExistMatchID = sIDArray.get(iIndex);
						return(iAction);
					}
				}
			}		  	    	
    	}
        // No match of any kind: the contact is new and 512 is returned.
        if (iAction == 512) {
        	//   This will allow a future save to master array
        	String sNeg = "";
        	
        	// New contacts get a temporary negative ID, counting down from the value set by
        	// SetNextNegativeID, e.g. -1 then -2. It is used for both the contact and every field,
        	// and is replaced later by UpdateNewContactID and setNewContactPhoneID.
        	if (iUpdateInPlace == 1) {
	      		int iNeg = iNextNegativeID;
        		iNextNegativeID--;	      		
	      		sNeg = Integer.toString(iNeg);
	      		SetExisting(sNeg, sNameIn, sAddrIn, sNeg, sHoPhIn, sNeg, sMoPhIn, sNeg,
	      				sWoPhIn, sNeg, sEmaiIn, sNeg, sNoteIn, sNeg);
	      	}
	      	// Without in-place update no ID is given out, so the match ID is empty for a new
	      	// contact.
	      	sExistMatchID = sNeg;
 			sAddrExistID = "";
			sHoPhExistID = "";
			sMoPhExistID = "";
			sWoPhExistID = "";
			sEmaiExistID = "";
			sNoteExistID = "";
        }
    	return(iAction);
    }

    // Method:  Get Number of Existing Contacts
    // Purpose: Inform how many contacts are extant
    public int GetCountExisting() {
    	
    	return(iNextContact);
    }
    
    // Method:  Get Matching ID
    // Purpose: Return main recNo for action
    public String GetMatchingID() {
    	
    	return(sExistMatchID);
    }  	
    // Method:  Update New Contact ID
    // Purpose: Add the correct contact ID to newly added contact
    public void UpdateNewContactID(String sTempID, String sNewID) {
    	
    	// Only the first entry holding the temporary ID is changed; an ID that is not found leaves
    	// the lists unchanged.
    	for(int iIndex=0; iIndex<iNextContact; iIndex++) {
    		
    		String sVal = sIDArray.get(iIndex);
    		if (sVal.equals(sTempID)) {
    			
    			sIDArray.set(iIndex, sNewID);
    			break;
    		}
    	}
    	
    	return;
    }

    // Method:  Set New Contact Phone ID
    // Purpose: Update Local Contact Info for Newly added contacts
    public void setNewContactPhoneID(String sContactID, String sAddrID, String sHoPhID, String sMoPhID, String sWoPhID,
									 String sEmaiID, String sNoteID) {
    	
    	// A field ID of "-2" means "leave this field ID as it is"; if all six are "-2" nothing is
    	// searched.
    	String sVal = "-2";
    	boolean bAddrID = sAddrID.equals(sVal);
    	boolean bHoPhID = sHoPhID.equals(sVal);
    	boolean bMoPhID = sMoPhID.equals(sVal);
    	boolean bWoPhID = sWoPhID.equals(sVal);
		boolean bEmaiID = sEmaiID.equals(sVal);
		boolean bNoteID = sNoteID.equals(sVal);
    	
    	if (bAddrID && bHoPhID && bMoPhID && bWoPhID && bEmaiID && bNoteID) {
    		
    		return;
    	}
    	for(int iIndex=0; iIndex<iNextContact; iIndex++) {
    		
    		String sVal2 = sIDArray.get(iIndex);
    		if (sVal2.equals(sContactID)) {
    			
    			if (!bAddrID) {
    				sAddrIDArray.set(iIndex, sAddrID);
    			}
    	    	if (!bHoPhID) {
    				sHoPhIDArray.set(iIndex, sHoPhID);
    			}
    	    	if (!bMoPhID) {
    				sMoPhIDArray.set(iIndex, sMoPhID);
    			}
    	    	if (!bWoPhID) {
    				sWoPhIDArray.set(iIndex, sWoPhID);
    			}
			 	if (!bEmaiID) {
					 sEmaiIDArray.set(iIndex, sEmaiID);
				}
				if (!bNoteID) {
					sNoteIDArray.set(iIndex, sNoteID);
				}
    			break;
    		}
    	}
    	
    	return;
    }
    // Method:  Clear All
    // Purpose: Clean-up then call Clear Parsed
    public int ClearAll() {
   
    	// Clear arrays
    	if (!sNameArray.isEmpty()) {
    		sNameArray.clear();
    	}
       	if (!sAddrArray.isEmpty()) {
    		sAddrArray.clear();
    	}
       	if (!sAddrIDArray.isEmpty()) {
    		sAddrIDArray.clear();
    	}
    	if (!sMoPhArray.isEmpty()) {
    		sMoPhArray.clear();
    	}
		if (!sMoPhIDArray.isEmpty()) {
			sMoPhIDArray.clear();
		}
       	if (!sHoPhArray.isEmpty()) {
    		sHoPhArray.clear();
    	}
       	if (!sHoPhIDArray.isEmpty()) {
    		sHoPhIDArray.clear();
    	}  	
    	if (!sWoPhArray.isEmpty()) {
    		sWoPhArray.clear();
    	}
		if (!sWoPhIDArray.isEmpty()) {
    		sWoPhIDArray.clear();
    	}
		if (!sEmaiArray.isEmpty()) {
    		sEmaiArray.clear();
    	}
		if (!sEmaiIDArray.isEmpty()) {
    		sEmaiIDArray.clear();
    	}
		if (!sNoteArray.isEmpty()) {
    		sNoteArray.clear();
    	}
		if (!sNoteIDArray.isEmpty()) {
    		sNoteIDArray.clear();
    	}
       	if (!sIDArray.isEmpty()) {
    		sIDArray.clear();
    	}
       	
       	// Clear counter
       	iNextContact = 0;
  		// The negative ID counter is not reset here, so temporary IDs stay unique across a clear.
  		sExistMatchID = "";
 		sAddrExistID = "";
		sHoPhExistID = "";
		sMoPhExistID = "";
		sWoPhExistID = "";
		sEmaiExistID = "";
		sNoteExistID = "";
 	   	// The time is cleared as well, so GetLastTimeRead returns 0 until SetTimeRead is called
 	   	// again.
 	   	lLastTimeRead = 0;
       	
        // Always returns 1, the value ClearParsed returns.
        return(ClearParsed());
    }

    // Method:  Clear Parsed
    // Purpose: Cleanup and Initialize Parsed contact data
    public int ClearParsed() {
    	
    	sNameIn = "";
    	sAddrIn = "";
    	sHoPhIn = "";
    	sMoPhIn = "";  
    	sWoPhIn = "";
    	sEmaiIn = "";
    	sNoteIn = "";
  	   	bAddrExistBlank = false;
		bHoPhExistBlank = false;
		bMoPhExistBlank = false;
		bWoPhExistBlank = false;
		bEmaiExistBlank = false;
		bNoteExistBlank = false;
 
        return(1);
    }

    // Method:  Set Time Read
    // Purpose: Record the time the contact file was last read
    public void SetTimeRead() {
    	
    	// System.nanoTime only measures elapsed time; it is useful for comparing two readings, not
    	// as a clock date.
    	lLastTimeRead = System.nanoTime();
    	
    	return;
    }

    // Method:  Get Last Time Read
    // Purpose: Return the time the contact file was last read
    public long GetLastTimeRead() {
    	
    	return(lLastTimeRead);    	
    }
    
}
