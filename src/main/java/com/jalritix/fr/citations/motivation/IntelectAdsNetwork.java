/*
 * Alternative ad network that IntelecAds calls instead of Admob.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;

public interface IntelectAdsNetwork {
	public void cargarBanner(Activity c);
	
	public void cargarInterstitial(Activity c);
}
