package com.allatix.contactsync2;

/**
 * Asks the server whether an order exists for an email address and keeps the serial number on
 * success.
 */
public class OrderCheck 
{
    /***** Instance Variables *****/

    public String   sSerialNumber  = "0";
    
    /***** Methods *****/

    /*** checkEC: check on user order and return a code to indicate whether paid or not; this is [Internet] Order Check Functionality ***/
    public int checkEC (String sEmailAddress, String sAction, String sServerName)
    {
    	// 1 = not found, 2 = found, 3 = error
    	int            retcode            = 1;
    	
        String         sEnc               = "";
   		String         sResults           = "";
   		boolean        bHttpSuccessful    = false;

        HttpUtility		 m_httpCall = new HttpUtility();

        // Create the parameters for our request
	    sEnc = ContactSyncMain.callJNIEncrypt(Integer.toString(9010));
	    m_httpCall.addParm("bq", sEnc);
        
        // Email address
        sEnc = ContactSyncMain.callJNIEncrypt(sEmailAddress);
        m_httpCall.addParm("dh", sEnc);
        
        // Action
        sEnc = ContactSyncMain.callJNIEncrypt(sAction);
        m_httpCall.addParm("oi", sEnc);

        // Assign username and password in an obscured fashion
        sEnc = ContactSyncMain.callJNIEncrypt("HTTP_USER_PLACEHOLDER");
        m_httpCall.addParm("usr", sEnc);

        sEnc = ContactSyncMain.callJNIEncrypt("HTTP_PASSWORD_PLACEHOLDER");
        m_httpCall.addParm("pwd", sEnc);


        m_httpCall.setServer(sServerName);
        
        try {
        	// Any exception, such as a timeout, leaves bHttpSuccessful false, and the method
        	// returns 1 (not found).
        	sResults = m_httpCall.GetContent("asecp.php");
        	bHttpSuccessful = true;
        }
        catch (Exception e) {
        	// Took too long, exception within getting of HTTP stream, etc.
        	// 0 results is fine, will still go on to report not found
		} 

        // The check allows a one-character reply, but charAt(1) just below then throws; the first
        // values of cByte and cByte1 are overwritten before they are used.
        if (bHttpSuccessful == true && sResults.length() > 0) {

        	// Check for success; retcode is currently not found
        	char cByte        = (char) sResults.charAt(0);
        	char cByte1       = (char) sResults.charAt(1);

        	// Get the starting position
        	int iposStartingPoint = sResults.indexOf('~');
        	// A '~' followed by 'K' is skipped and gives "not found". Otherwise the digits between
        	// '~' and the first 'z' are the field length.
        	if (iposStartingPoint > -1 && (char) sResults.charAt(iposStartingPoint + 1) != 'K') {
        		int iposEndPoint = sResults.indexOf('z');
        		String sLength = sResults.substring(iposStartingPoint + 1, iposEndPoint);
        		int iLength = Integer.parseInt(sLength);
        		
        		// Take it from the end of the sLength through the number of characters we need
        		String sEncField = sResults.substring(iposEndPoint + 1, iposEndPoint + iLength);
       			String sUnencField = ContactSyncMain.callJNIDecrypt(sEncField);
        		cByte   = sUnencField.charAt(5);
            	cByte1  = sUnencField.charAt(2);
        		// Markers: 'v' at index 5 with 'p' at index 2 means found; 'c' at 5 with 'd' at 2
        		// means an error.
        		if (cByte == 'v' && cByte1 == 'p') {
                	retcode = 2;

                	// Extract the serial number
                	sSerialNumber = sUnencField.substring(6, 13);
        		}
        		else if (cByte == 'c' && cByte1 == 'd') {
        			retcode = 3;
        		}
        	}
        }
        
        return retcode;
    }
    
    /*** getSerialNumber: get serial number stored on successful order check ***/
    public String getSerialNumber ()
    {
        // Stays "0" unless checkEC last returned 2.
        return sSerialNumber;
    }
}
