// Stand-in for Google Play services' GoogleAnalytics (not to be had here): it makes trackers that write their hits to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}
	public void setLocalDispatchPeriod(int seconds) {
	}
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
