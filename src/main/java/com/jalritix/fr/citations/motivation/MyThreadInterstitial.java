/*
 * Background thread that fills the full-screen placeholder ImageView added by
 * IntelecAds.mostrarInterstitial. It fetches the interstitial's JSON config and picks the
 * device-language or "all" entry. It then either hands back to the Admob interstitial, or
 * downloads the house image, shows it on black with a click-through and adds a close button. When
 * forzarNuestro is true, the random choice is skipped and the house image is always used, so the
 * Admob-not-loaded fallback does not bounce straight back to Admob.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadInterstitial extends Thread {
	private ImageView interstitial;
	private Activity context;
	private Bitmap mIcon_val;
	private String idInterstitial;
	private String urlInterstitial;
	/**
	 * Set only by the four-argument constructor. The three-argument one leaves it false.
	 */
	private boolean forzarNuestro = false;
	public MyThreadInterstitial(ImageView i, Activity c, String id){
		forzarNuestro = false;
		interstitial = i;
		context = c;
		idInterstitial = id;
	}

	public MyThreadInterstitial(ImageView i, Activity c, String id, boolean fn) {
		this(i,c,id);
		forzarNuestro = fn;
	}

	public void run() {
		try {
			String urlJson = "http://ads.example/ads/json/"+idInterstitial+".json";

			URL url = new URL(urlJson);
			URLConnection conn = url.openConnection();
			BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder builder=new StringBuilder();
			String line=null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			reader.close();
			String jsonAnuncio=builder.toString();
						
			JSONObject datos=new JSONObject(jsonAnuncio);
			JSONObject json = datos.getJSONObject("lang");
			JSONObject lang;
			try{
				lang = json.getJSONObject(IntelecAds.loc);
			}catch(Exception e){
				lang = json.getJSONObject("all");
			}			
			
			String img = lang.getString("imgPequenya");
			urlInterstitial = lang.getString("url");
			int porcentaje = lang.getInt("porcentaje");
			
			double rand = Math.random()*100;
			
			// Example: with porcentaje 20, rand 63.0 and forzarNuestro false go to Admob. With
			// forzarNuestro true, or with rand 15.0, the house image is shown.
			if ( rand > porcentaje && forzarNuestro == false){
				context.runOnUiThread(new Runnable(){
					public void run(){
						// Runs on the UI thread, where the Admob show has to happen. It passes the
						// most recently recorded activity rather than context.
						IntelecAds.mostrarInterstitialAdmob(IntelecAds.getActivity() , idInterstitial);
					}
				});
			}else{
				URL newurl = new URL(img);
		        InputStream flujo = newurl.openConnection().getInputStream();
		        mIcon_val = BitmapFactory.decodeStream(flujo);
		        flujo.close();
		        context.runOnUiThread(new Runnable(){
		        	public void run(){		        		
		        		interstitial.setBackgroundColor(Color.BLACK);
		        		interstitial.setImageBitmap(mIcon_val);
		        		// Stored in v1 so the close button can remove it. The placeholder is
		        		// already in the layout from mostrarInterstitial, so only the close button
		        		// is added here.
		        		IntelecAds.v1 = interstitial;
		        		
		        		interstitial.setOnClickListener(new View.OnClickListener(){
		        				public void onClick(View v) {						
		        					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(urlInterstitial));
		        					context.startActivity(i);
		        				}
		        			});
		        		
		        		ImageView cerrar = new ImageView(context);
		        		cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		        		// The close button is 100 by 100 pixels, not dp, and pinned top-right over
		        		// the image.
		        		cerrar.setLayoutParams(new FrameLayout.LayoutParams(100,100,Gravity.RIGHT|Gravity.TOP));

		        		IntelecAds.v2 =cerrar;
		        		
		        		FrameLayout fl = (FrameLayout) context.findViewById(android.R.id.content);
		        		fl.addView(cerrar);
		        		
		        		cerrar.setOnClickListener(new View.OnClickListener(){
		        			public void onClick(View v) {
		        				// Removes the image and close button stored last in v1 and v2.
		        				FrameLayout l = ((FrameLayout) context.findViewById(android.R.id.content));
								l.removeView(IntelecAds.v1);
								l.removeView(IntelecAds.v2);
							}
						});
		        	}
		        });
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
