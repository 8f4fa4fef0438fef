// Stand-in for Google Play services' AdView (not to be had here): a plain View that keeps its unit and size and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	String adUnitId;
	AdSize adSize;

	public AdView(Context context) {
		super(context);
	}
	public void setAdUnitId(String id) {
		adUnitId = id;
	}
	public void setAdSize(AdSize size) {
		adSize = size;
	}
	public void loadAd(AdRequest request) {
	}
}
