// Stand-in for Google Play services' Tracker (not to be had here): a hit is written to the log, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}
	public void enableExceptionReporting(boolean enable) {
	}
	public void enableAdvertisingIdCollection(boolean enable) {
	}
	public void enableAutoActivityTracking(boolean enable) {
	}
	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + hit);
	}
}
