/*
 * Background thread that downloads the JSON ad config named by the app-wall id and picks the entry
 * for the device language, or "all" when there is none. It uses that entry's percentage to choose
 * between showing the house app wall in a full-screen WebView and preloading an Admob
 * interstitial.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadAppWall extends Thread {
	private Activity context;
	private String idAppWall;
	private String urlAppWall;

	public MyThreadAppWall(Activity c, String id){
		context = c;
		idAppWall = id;
	}

	public void run() {
		try {
			String urlJson = "http://ads.example/ads/json/"+idAppWall+".json";

			URL url = new URL(urlJson);
			URLConnection conn = url.openConnection();
			BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder builder=new StringBuilder();
			String line=null;
			// Lines are joined without newlines, which the JSON parser does not need between
			// tokens.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			reader.close();
			String jsonAnuncio=builder.toString();
						
			JSONObject datos=new JSONObject(jsonAnuncio);
			JSONObject json = datos.getJSONObject("lang");
			JSONObject lang;
			try{
				// A missing language entry throws, and the catch falls back to "all". If that is
				// missing too, the outer catch ends the thread and nothing is shown.
				lang = json.getJSONObject(IntelecAds.loc);
			}catch(Exception e){
				lang = json.getJSONObject("all");
			}			
			
			urlAppWall = lang.getString("url");
			int porcentaje = lang.getInt("porcentaje");
			
			double rand = Math.random()*100;
			
			// porcentaje is the chance, in percent, of showing the house wall: with 30, rand 45.2
			// goes to Admob and rand 12.0 shows the wall. The Admob branch only starts loading an
			// interstitial, and nothing is shown on it.
			if ( rand > porcentaje ){
				context.runOnUiThread(new Runnable(){
					public void run(){
						IntelecAds.cargarInterstitialAdmob(context);
					}
				});
			}else{
				context.runOnUiThread(new Runnable(){
					public void run(){
						FrameLayout fl = (FrameLayout) context.findViewById(android.R.id.content);
						WebView wv = new WebView(context);
						wv.getSettings().setJavaScriptEnabled(true);
						IntelecAds.v1 = wv;
						
						DisplayMetrics displaymetrics = new DisplayMetrics();
					    context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					    int width  = displaymetrics.widthPixels;
					    int height = displaymetrics.heightPixels;
					    // The WebView fills the screen. The close button sits above it because it
					    // is added later to the same FrameLayout.
					    wv.setLayoutParams(new FrameLayout.LayoutParams(width,height,Gravity.CENTER));
					    wv.loadUrl(urlAppWall);
					    fl.addView(wv);
					    
					    ImageView cerrar = new ImageView(context);
					    cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
					    cerrar.setLayoutParams(new FrameLayout.LayoutParams(100,100,Gravity.END|Gravity.TOP));
					    IntelecAds.v2 = cerrar;
					    
					    fl.addView(cerrar);
					    
					    // Removal goes through the static v1 and v2, so it removes whichever house
					    // ad views were stored last.
					    cerrar.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								FrameLayout l = ((FrameLayout) context.findViewById(android.R.id.content));
								l.removeView(IntelecAds.v2);
								l.removeView(IntelecAds.v1);							
							}
						});
					}
				});			
			}
			
		} catch (Exception e) {
			// Network and JSON failures only print a stack trace, and no ad is added.
			e.printStackTrace();
		}
	}	
}
