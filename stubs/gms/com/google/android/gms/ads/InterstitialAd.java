// Stand-in for Google Play services' InterstitialAd (not to be had here): as with no network, no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}
	public void setAdUnitId(String id) {
	}
	public void loadAd(AdRequest request) {
	}
	public boolean isLoaded() {
		return false;
	}
	public void show() {
	}
}
