// A plain stand-in for the ad service's full-screen ad: it never loads one, so isLoaded()
// answers false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {}
	public void setAdUnitId(String id) {}
	public void setAdListener(AdListener listener) {}
	public void loadAd(AdRequest request) {}
	/**
	 * Always false, unlike the real ad.
	 */
	public boolean isLoaded() { return false; }
	public void show() {}
}
