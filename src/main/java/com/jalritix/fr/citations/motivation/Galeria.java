package com.jalritix.fr.citations.motivation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Galeria extends FragmentActivity{
	PagerAdapter pa;
	ViewPager vp;
	String lang;
	private String RUTA_FOTOS;
	Common c;
    @Override      
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.principal); 
        
        c = new Common();
        c.cargarInterstitialOp(this);
        c.cargarBannerOp(this);
        Common.analytics(this);
        lang = getIntent().getExtras().getString("lang");
        
        vp = (ViewPager)findViewById(R.id.pager);
        pa = new Adapter(getSupportFragmentManager());
        vp.setAdapter(pa);
        findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		int item = (vp.getCurrentItem()%81)+1;
        		guardarItem(item);
        	}
        });
        findViewById(R.id.compartir).setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		int item = (vp.getCurrentItem()%81)+1;
        		compartir(guardarItem(item));
        	}
        });
    }
    public void compartir(String nImg) {
        if (nImg.isEmpty()) return; // No se pudo guardar, y guardarItem ya lo ha dicho
        Uri imagen = Uri.parse("file://" + nImg);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagen);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }
    public String guardarItem(int n){
		c.cargarInterstitialOp(this);
		// Directorio a guardar las Imagenes
		RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/"+getString(R.string.slug);

		File carpeta = new File(RUTA_FOTOS);

		if(!carpeta.exists()) {
			carpeta.mkdir();
		}
		
		// Leemos la Imagen
	    Bitmap bm = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("img_"+lang+"_" +n,"drawable",getPackageName()));
		// Declaramos el Captor stream binario de la imagen
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Comprimimos la imagen
	    bm.compress(Bitmap.CompressFormat.JPEG, 81, bytes);

	    // Definimos el destino de la imagen 
		String rutaFoto = RUTA_FOTOS + File.separator + "saved_" + System.currentTimeMillis()+ ".jpg";
	    String res = "";
		// Preparamos el flujo de datos para volcarlo a la SD y poder obtener la imagen
		File f = new File(rutaFoto);

		try {
			// Creamos el archivo y abrimos el flujo de datos
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try {
				// Escribimos los datos de la imagen
				fo.write(bytes.toByteArray());
			} finally {
				// Cerramos el flujo de datos
				fo.close();
			}
			res = rutaFoto;
			// Mostramos el mensaje al usuario
			Toast.makeText(this, "Picture saved!", Toast.LENGTH_LONG).show();
			// Forzamos al medio SD (a la MediaStore API propiamente dicha) a reconocer el archivo añadido
			// Para ello usamos el Media Scanner enviando la ruta del archivo para que lo añada al MediaStore
			MediaScannerConnection.scanFile(this,
											new String[] { res }, null,
											new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					// Usarla si deseamos hacer algo al escanear el archivo
				}
			});
		} catch(IOException e) {
			// Mostramos el mensaje al usuario
			Toast.makeText(this, "Error saving picutre", Toast.LENGTH_LONG).show();
		}
		return res;
	}

    @Override
    public void onBackPressed() {
        // Vuelve a la pantalla de inicio
        Intent i = new Intent(this,Splash.class);
        startActivity(i);
        finish();
    }
     
    private class Adapter extends FragmentStatePagerAdapter{
    	public Adapter(FragmentManager fm) {
			super(fm);
		}
		@Override
        public Fragment getItem(int position) {
            Pagina f = new Pagina();
            if (position ==  81){
            	c.cargarInterstitialOp(Galeria.this);
            }
            f.set(lang,(position%81)+1,Galeria.this);
            return f;
        }

        @Override
        public int getCount() {
            return 99999;
        }
    }
}
