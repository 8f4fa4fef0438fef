/*
 * Holds shared state and entry points for analytics and ads, and passes each ad request on to
 * IntelecAds. The static inicializado flag makes whichever load method runs first call
 * IntelecAds.inicializar with the two Admob unit ids, and later calls skip that step. The
 * exception is inicializar, which always repeats it and also preloads an Admob interstitial. Every
 * ad method records the calling activity in the static activity field. The interstitial entry
 * point is throttled by a static timestamp, so the limit holds across all Common instances.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Common{
	/**
	 * Minimum gap between interstitials in milliseconds: 60*1000 = 60000, which is one minute.
	 */
	public static final int TIEMPO_ENTRE_INTERSTITIALS = 60*1000;
		
	/***** ACTIVIDAD ACTUAL ********/
	public static Activity activity = null;
	public static Activity contextoThread = null;
	
	/***** ANALYTICS *************/
	public static GoogleAnalytics 	analytics;
	public static Tracker 			tracker;
	static String codigoGA =  "UA-00000000-0";
	
	/********** Intelec Ads          *************/	
	final public static String tagNuestroBanner 		= "1480003080"; //Banner de aplicaciones 
	final public static String tagNuestroInterstitial 	= "1480003084"; //Intersticial de aplicaciones
	final public static String tagAppDia 			= "1480003089"; //Aplicación del día
	final public static String tagAppWall 			= "1480003086"; //Muro de aplicaciones 
	
	public static boolean inicializado = false;
		
	LinearLayout bannerWrapper;
		
	boolean interstitialMostrado = false;
	boolean ismenu = false; 
	
	/**
	 * Time of the last interstitial attempt. It is static, so every Common instance shares one
	 * throttle. Starting at 0 lets the first call through.
	 */
	static long ultimoInterstitial=0;
	
	/*********** Analytics *****************************/
	public static void analytics(Activity ctx){
        analytics = GoogleAnalytics.getInstance(ctx);
        // The dispatch period is in seconds, so queued hits are sent every 1800 s (30 minutes).
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(codigoGA);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }
	/**
	 * Uses the tracker assigned in analytics, which must run first or tracker is still null.
	 */
	public static void eventoAnalytics(String categoria, String accion,long valor){
		tracker.send(new HitBuilders.EventBuilder()
                          .setCategory(categoria)
                          .setAction(accion)
                          .setValue(valor).build());
	}
	
	// Incializacion de AdmobAds
	String bannerAdmob = "ca-app-pub-0000000000000000/0000000000";
	String interstitialAdmob =  "ca-app-pub-0000000000000000/0000000001";
	public void inicializar(Activity ctx){
		activity = ctx;
		IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);


		IntelecAds.cargarInterstitial(ctx);
		
		inicializado = true;
	}
	
	public void cargarAppDay(Activity ctx){
		activity = ctx;
		if (!inicializado)
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		inicializado = true;
		IntelecAds.cargarAppDia(ctx,tagAppDia);
	}
	public void cargarBannerOp(Activity ctx){
		activity = ctx;
		if (!inicializado){
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
			inicializado = true;
		}
		IntelecAds.cargarBanner(ctx,tagNuestroBanner);		
	}
	public void cargarInterstitialOp(Activity ctx){
		try{
			activity = ctx;
			// Example: with the last attempt at t=100000 ms, a call at t=130000 gives 30000 <
			// 60000 and does nothing, while a call at t=160000 gives 60000 and goes ahead. The
			// timestamp is updated before showing, so a failed show still starts a new one-minute
			// wait.
			if(System.currentTimeMillis()-ultimoInterstitial>=TIEMPO_ENTRE_INTERSTITIALS){
            	ultimoInterstitial=System.currentTimeMillis();
	            interstitialMostrado = true;
	            if (!inicializado){
	            	IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
	            	inicializado = true;
	            }
	            IntelecAds.mostrarInterstitial(ctx,tagNuestroInterstitial);
            }
		}catch(Exception e){
			// Any exception from initialising or showing is only logged at debug level and never
			// reaches the caller.
			Log.d("","aaa: "+e.toString());
		}
	}
	public void cargarMasApps(Activity ctx){
		activity = ctx;
		if (!inicializado)
			IntelecAds.inicializar(ctx, bannerAdmob, interstitialAdmob);
		inicializado = true;
		IntelecAds.cargarAppWall(ctx, tagAppWall);		
	}
}
