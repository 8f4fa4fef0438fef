// Stand-in for Google Play services' AdView (not to be had here): a plain View that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
	public void setAdUnitId(String id) {
	}
	public void setAdSize(AdSize size) {
	}
	public void loadAd(AdRequest request) {
	}
}
