package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/*
 * Stand-in for the ad SDK's banner view (an ad service is not rebuilt here): a plain placeholder
 * of the banner's size that takes its place in the layout. No ad is fetched; loadAd and destroy
 * do nothing.
 */
public class AdView extends TextView {

	/**
	 * The ad unit id is ignored here; the real SDK requests ads with it.
	 */
	public AdView(Activity activity, AdSize adSize, String sAdUnitId) {
		super(activity);
		setText("Advertisement (ad stand-in)");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF000000);
		setBackgroundColor(0xFFFFD54F);
		float fDensity = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.getWidth() * fDensity),
				(int) (adSize.getHeight() * fDensity)));
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
