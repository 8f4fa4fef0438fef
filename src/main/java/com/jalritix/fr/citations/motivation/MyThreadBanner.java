/*
 * Background thread that fetches the banner's JSON config and picks the device-language or "all"
 * entry. It then either hands the slot to the Admob banner or downloads the house image into the
 * ImageView that IntelecAds.cargarBanner has already attached.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadBanner extends Thread {
	private ImageView banner;
	private Activity context;
	private Bitmap mIcon_val;
	private String idBanner;
	private String urlBanner;

	public MyThreadBanner(ImageView b, Activity c, String id){
		banner = b;
		context = c;
		idBanner = id;
	}

	public void run() {
		try {
			String urlJson = "http://ads.example/ads/json/"+idBanner+".json";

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
			
			// imgPequenya is the image URL, url is where a tap leads, and porcentaje is the
			// percent chance of showing the house banner.
			String img = lang.getString("imgPequenya");
			urlBanner = lang.getString("url");
			int porcentaje = lang.getInt("porcentaje");
			
			double rand = Math.random()*100;
			
			// Example: with porcentaje 70, rand 80.5 goes to Admob and rand 40.0 shows the house
			// image. cargarBannerAdmob posts to the UI thread itself, so it can be called from
			// this thread.
			if ( rand > porcentaje ){
				IntelecAds.cargarBannerAdmob(context,IntelecAds.root);
			}else{
				// The image is downloaded and decoded on this background thread. Only setting it
				// on the view is posted to the UI thread, and the mIcon_val field carries the
				// bitmap across.
				URL newurl = new URL(img);
		        InputStream flujo = newurl.openConnection().getInputStream();
		        mIcon_val = BitmapFactory.decodeStream(flujo);
		        flujo.close();
		        context.runOnUiThread(new Runnable(){
		        	public void run(){		        		
		        		banner.setImageBitmap(mIcon_val);    
		        		banner.setOnClickListener(new View.OnClickListener(){
		        				public void onClick(View v) {						
		        					// Opens the ad's url in whichever app handles ACTION_VIEW.
		        					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBanner));
		        					context.startActivity(i);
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
