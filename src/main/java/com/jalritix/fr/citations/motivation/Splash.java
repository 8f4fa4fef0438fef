/*
 * Home screen: on creation it runs Common's setup, analytics and app-of-the-day load, then wires
 * two buttons, one to the gallery and one to the more-apps ad.
 */
package com.jalritix.fr.citations.motivation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Splash extends Activity{
	Common c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        c = new Common();
        c.inicializar(this);
        Common.analytics(this);
        c.cargarAppDay(this);
        findViewById(R.id.galeria).setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		Intent i = new Intent(Splash.this,Galeria.class);
        		// The gallery reads this extra; GaleriaTest checks it is "fr".
        		i.putExtra("lang", "fr");
        		startActivity(i);
        		// Finishing drops the home screen, so the gallery's back key starts a fresh
        		// Splash.
        		finish();
        	}
        });
        findViewById(R.id.masApps).setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		c.cargarMasApps(Splash.this);
        	}
        });
    }
}
