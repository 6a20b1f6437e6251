// A plain stand-in for the ad service's banner: an empty View that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) { super(context); }
	public void setAdSize(AdSize size) {}
	public void setAdUnitId(String id) {}
	public void setAdListener(AdListener listener) {}
	/**
	 * Does nothing, unlike the real banner.
	 */
	public void loadAd(AdRequest request) {}
	public void resume() {}
	public void pause() {}
	public void destroy() {}
}
