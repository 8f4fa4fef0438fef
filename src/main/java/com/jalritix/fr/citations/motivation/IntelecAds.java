/*
 * Static ad coordinator that keeps the current activity, the content FrameLayout, the Admob unit
 * ids and the Admob objects in shared static fields. It chooses between Admob and the house ads
 * filled in by the MyThread classes. Banner and app-wall requests start a background thread that
 * fetches the ad config. The first mostrarInterstitial call goes to Admob and later ones show a
 * house full-screen image, and each side can fall back to the other. When an IntelectAdsNetwork is
 * registered through the second inicializar, the Admob banner and interstitial paths call it
 * instead.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class IntelecAds{
	public static Activity activity;
	/**
	 * v1 and v2 hold the last house ad view and its close button, so the close listener can remove
	 * both. A newer ad overwrites them.
	 */
	public static View v1 = null;
	public static View v2 = null;
	public static View v3 = null;
	public static FrameLayout root;
	/**
	 * Language key used to pick an entry from the ad JSON. It stays "all" until inicializar
	 * replaces it with the device language code.
	 */
	public static String loc = "all";
	public static String bannerAdmob;
	public static String interstitialAdmob;
	public static InterstitialAd interstitial;
	public static AdView adView;
	/**
	 * False until the first interstitial request. While it is false, mostrarInterstitial routes to
	 * Admob and then sets it to true.
	 */
	public static boolean primerBanner = false;
			
	public static IntelectAdsNetwork red = null;
		
	// Proceso rapido de incializado
	public static void inicializar(Context c, String bannerAdmob, String interstitialAdmob){
		// Only the language part of the locale is kept, with no country, so the JSON entries are
		// matched by language code alone.
		loc = Locale.getDefault().getLanguage();
		IntelecAds.bannerAdmob = bannerAdmob;
		IntelecAds.interstitialAdmob = interstitialAdmob;		
	}
	public static void inicializar(Context c, IntelectAdsNetwork ian) {
		red = ian;
	}
	
	// Carga de banner
	public static void cargarBanner(Activity c, String id){
		activity = c;
		root = (FrameLayout) c.findViewById(android.R.id.content);
		ImageView banner = new ImageView(c);

		// The thread is started before the view is attached. When this runs on the UI thread, as
		// from onCreate, anything the thread posts with runOnUiThread runs after the addView
		// below.
		MyThreadBanner myThread = new MyThreadBanner(banner,c,id);
		myThread.start();

		Resources r = c.getResources();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;

		int height;
		// Large and xlarge screens get 90 dp and the rest get 50 dp. For example, at density 2.0,
		// 50 dp becomes 100 px.
		if ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, r.getDisplayMetrics());
		} else {
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
		}
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,height);
		lp.gravity = Gravity.BOTTOM;
		banner.setLayoutParams(lp);
		
		root.addView(banner);
	}
	
	// Carga de la aplicación del día
	public static void cargarAppDia(Activity c, String id){
		// Forces primerBanner to true so mostrarInterstitial takes the house-ad branch. It then
		// restores the old value, so the first real interstitial still goes to Admob.
		boolean temp = primerBanner;
		primerBanner = true;
		mostrarInterstitial(c, id);
		primerBanner = temp;
	}
	public static void cargarInterstitial(Activity c){
		activity = c;
		cargarInterstitialAdmob(c);		
	}
	// Carga de appWall
	public static void cargarAppWall(Activity c, String id){		
		activity = c;
		root = (FrameLayout) c.findViewById(android.R.id.content);
		
		MyThreadAppWall myThread = new MyThreadAppWall(c,id);
		myThread.start();		
	}	
	
	//Carga de Admob
	public static void cargarBannerAdmob(final Activity c, final ViewGroup layout){
		activity = c;
		// Posted to the UI thread because MyThreadBanner calls this from its background thread.
		c.runOnUiThread(new Runnable(){
			public void run(){
				if (red!=null)
					red.cargarBanner(activity);
				else{
					adView = new AdView(activity);
			    	adView.setAdUnitId(bannerAdmob);
			    	adView.setAdSize(AdSize.SMART_BANNER);
		    		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		    		adView.setLayoutParams(lp);
				    			    	
		    		root = (FrameLayout) activity.findViewById(android.R.id.content);
		    		root.addView(adView);
		    		
		    		AdRequest adRequest = new AdRequest.Builder().build();
		    		adView.loadAd(adRequest);
				}	    		  		
			}
		});
	}
	
	public static Activity getActivity(){
		return activity;
	}
	
	public static void cargarInterstitialAdmob(Activity a){
		if (red==null){
			activity =a ;
			// Each call replaces the previous InterstitialAd. Loading is asynchronous, so isLoaded
			// stays false until the request completes.
			interstitial = new InterstitialAd(a);
			interstitial.setAdUnitId(interstitialAdmob);
			AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);			
		}
	}
	public static void mostrarInterstitial(Activity c, String id, Boolean forzarNuestro){
		activity = c;
		// The first request goes to Admob. Later ones add a full-screen ImageView placeholder at
		// once and let MyThreadInterstitial fill it or hand back to Admob.
		if (primerBanner == false){
			primerBanner = true;
			mostrarInterstitialAdmob(c,id);
		}else{
			root = (FrameLayout) c.findViewById(android.R.id.content);
			final ImageView interstitial = new ImageView(c);
			MyThreadInterstitial myThread = new MyThreadInterstitial(interstitial,c,id,forzarNuestro);
			myThread.start();
			DisplayMetrics displaymetrics = new DisplayMetrics();
			c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,height);
			interstitial.setLayoutParams(lp);			
			root.addView(interstitial);		
		}
	}
	public static void mostrarInterstitial(Activity c, String id){
		mostrarInterstitial(c,id,false);
	}
	public static void mostrarInterstitialAdmob(Activity a, String id){
		// Three cases. A loaded Admob ad is shown and the next one is preloaded. An unloaded one
		// falls back to mostrarInterstitial with forzarNuestro true, so the house path skips its
		// random choice. With no ad object, a registered network is used, and otherwise loading
		// starts so a later call can show it.
		if (interstitial!=null){
			if (interstitial.isLoaded()){
				interstitial.show();
				cargarInterstitialAdmob(a);
			}else
				mostrarInterstitial(a, id,true);
		}else if (red!=null){
			red.cargarInterstitial(a);
		}else{
			// Aún no se ha cargado ningún intersticial de Admob
			cargarInterstitialAdmob(a);
		}
	}
}
