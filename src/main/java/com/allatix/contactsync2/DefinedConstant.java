/*
 * Shared constants: the three app modes, the order steps saved as a progress marker, buffer sizes
 * and build identifiers.
 */
package com.allatix.contactsync2;

public final class DefinedConstant {
	//App type for MAKE
	public  static final int APP_TYPE = 20;
	public  static final int APP_BOUND_TO=0;
	public  static final String  sglobASEC_IVERSION="3";
    public  static final String  sglobInternalBuildNumber="396";
	public  static final String  sglobBITB_PIN=" ";
	public  final static int ALLENTIUM_SOFTWARE_BITBSERIAL = 0;
	public  final static int ALLENTIUM_SOFTWARE_PRODUCT = 9010;
	public  final static int LITE_MAX_CONTACTS=10;
	// Ads
	public  final static String  sglobADMOB_KEY="YOUR_ADMOB_PUBLISHER_ID";
	
	public  final static int   MAX_RAW_BUFFER = 500;
	public  final static int   MAX_ENCRYPTED_BUFFER = 4020;
	
	// EC app modes
	public  final static int APP_MODE_LITE = 10;
	/**
	 * Lies between LITE 10 and FULL 30; other classes compare modes with >=, so this order must
	 * hold.
	 */
	public  final static int APP_MODE_ECINPROCESS = 20;  // still making payments 
	public  final static int APP_MODE_FULL = 30;

	/**
	 * Every step is a multiple of this: the ordinary steps run from 10 to 80, so CAPTACOMMIT is
	 * 80.
	 */
	public final static int MODE_STEP_INCREMENT=10;
	public final static int MODE_STEP_EMAILCHECK=MODE_STEP_INCREMENT * 1;
	
	public final static int MODE_STEP_EMAILCREATE=MODE_STEP_INCREMENT * 2;
	public final static int MODE_STEP_PASSWORD=MODE_STEP_INCREMENT * 3;
	public final static int MODE_STEP_SECQUESTION=MODE_STEP_INCREMENT * 4;
	public final static int MODE_STEP_SECANSWER=MODE_STEP_INCREMENT * 5;
	public final static int MODE_STEP_CCNUMBER=MODE_STEP_INCREMENT * 6;
	public final static int MODE_STEP_CCEXPIRY=MODE_STEP_INCREMENT * 7;
	public final static int MODE_STEP_CAPTACOMMIT=MODE_STEP_INCREMENT * 8;
	
	/**
	 * 151 × 10 = 1510, far above the ordinary steps so the two ranges cannot collide.
	 */
	public final static int MODE_STEP_ECCHECKING=MODE_STEP_INCREMENT * 151;
	
	/**
	 * The re-entry steps run from 1010 to 1040.
	 */
	public final static int MODE_STEP_RECONFIRM=MODE_STEP_INCREMENT * 101;
	public final static int MODE_STEP_REPASSWORD=MODE_STEP_INCREMENT * 102;
	public final static int MODE_STEP_RESECQUESTION=MODE_STEP_INCREMENT * 103;
	public final static int MODE_STEP_RESECANSWER=MODE_STEP_INCREMENT * 104;
	
	// errors from checks
	public final static int MODE_STEP_BADCC=MODE_STEP_INCREMENT * 111;
	/**
	 * 1210, next to BADCC at 1110.
	 */
	public final static int MODE_STEP_REBADLIMIT=MODE_STEP_INCREMENT * 121;

	public final static int MODE_STEP_RESTORING=MODE_STEP_INCREMENT * 141;
	
	/**
	 * 1310; both the main screen and the payment service save it together with full mode.
	 */
	public final static int MODE_STEP_OKFULL=MODE_STEP_INCREMENT * 131;
	
} // end
