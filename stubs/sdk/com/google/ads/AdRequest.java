package com.google.ads;

/*
 * Stand-in for the ad SDK's request: it only keeps the testing flag, as no ad is fetched.
 */
public class AdRequest {

	private boolean bTesting = false;

	public void setTesting(boolean bNewTesting) {
		bTesting = bNewTesting;
	}
}
