/*
 * Robolectric tests of the home-to-gallery flow: paging, keeping the page across recreation,
 * saving and sharing the current picture, the back key and the analytics hit. Each test starts the
 * local ad server first. The helper abrirGaleria reaches the gallery the way a user does and is
 * shared with AnunciosTest.
 */
package com.jalritix.fr.citations.motivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorAds;

@RunWith(RobolectricTestRunner.class)
public class GaleriaTest {
	@Before
	public void antes() throws Exception {
		// Each test gets its own server, and the proxy properties are set to its port.
		ServidorAds.iniciar();
	}

	/** The home screen, then its button to the gallery, as a user goes. */
	static Galeria abrirGaleria() throws Exception {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		s.findViewById(R.id.galeria).performClick();
		// The gallery is built from the intent Splash started, so it receives the "lang" extra
		// exactly as Splash set it.
		Galeria g = Robolectric.buildActivity(Galeria.class, shadowOf(s).getNextStartedActivity()).setup().get();
		Arranque.esperarAnuncios();
		return g;
	}

	static int imagen(Galeria g, int posicion) {
		// Idling the main looper lets the page fragment be created before it is read. The result
		// is the resource id the picture was made from.
		g.vp.setCurrentItem(posicion);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(Arranque.pagina(g.vp).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void elInicioPreparaAnunciosYAnaliticaYAbreLaGaleriaEnFrances() {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(Common.inicializado);
		assertNotNull(IntelecAds.interstitial);
		assertNotNull(Common.tracker);
		s.findViewById(R.id.galeria).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(Galeria.class.getName(), i.getComponent().getClassName());
		assertEquals("fr", i.getStringExtra("lang"));
	}

	@Test
	public void cadaPaginaMuestraSuImagenYLa81VuelveALaPrimera() throws Exception {
		Galeria g = abrirGaleria();
		assertTrue((g.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// There are 81 pictures: position 80 shows img_fr_81, position 81 wraps to img_fr_1 and 82
		// to img_fr_2, so the picture is position mod 81 plus one.
		assertEquals(R.drawable.img_fr_1, imagen(g, 0));
		assertEquals(R.drawable.img_fr_81, imagen(g, 80));
		assertEquals(R.drawable.img_fr_1, imagen(g, 81));
		assertEquals(R.drawable.img_fr_2, imagen(g, 82));
	}

	@Test
	public void alRecrearseLaGaleriaLaPaginaConservaSuImagen() throws Exception {
		// Built directly with the extra, skipping Splash. Position 4 shows img_fr_5.
		ActivityController<Galeria> c = Robolectric.buildActivity(Galeria.class, new Intent().putExtra("lang", "fr")).setup();
		imagen(c.get(), 4);
		// recreate runs the save and restore cycle, and the page at position 4 must still show
		// img_fr_5 afterwards.
		Galeria g = c.recreate().get();
		Arranque.esperarAnuncios();
		assertEquals(R.drawable.img_fr_5, imagen(g, 4));
	}

	@Test
	public void guardarEscribeElJpegDeLaPaginaActual() throws Exception {
		Galeria g = abrirGaleria();
		// Position 1 is img_fr_2, the PNG compared against below.
		imagen(g, 1);
		g.findViewById(R.id.guardar).performClick();
		File[] guardadas = new File(Environment.getExternalStorageDirectory(), "citations-motivation").listFiles();
		assertEquals(1, guardadas.length);
		assertTrue(guardadas[0].getName().matches("saved_\\d+\\.jpg"));
		assertEquals("Picture saved!", ShadowToast.getTextOfLatestToast());
		BufferedImage jpeg = ImageIO.read(guardadas[0]);
		BufferedImage png = ImageIO.read(new File("src/main/res/drawable/img_fr_2.png"));
		// Compares blue, green and red (shifts 0, 8 and 16) at pixel (5,5), allowing a difference
		// of 8 per channel for JPEG loss.
		for (int desplazamiento = 0; desplazamiento < 24; desplazamiento += 8)
			assertEquals((png.getRGB(5, 5) >> desplazamiento) & 0xFF, (jpeg.getRGB(5, 5) >> desplazamiento) & 0xFF, 8);
	}

	@Test
	public void sinCarpetaGuardarMuestraElError() throws Exception {
		Galeria g = abrirGaleria();
		Environment.getExternalStorageDirectory().mkdirs();
		// A plain file where the folder should be makes the save fail.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "citations-motivation").createNewFile());
		g.findViewById(R.id.guardar).performClick();
		assertEquals("Error saving picutre", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compartirOfreceElJpegGuardado() throws Exception {
		Galeria g = abrirGaleria();
		g.findViewById(R.id.compartir).performClick();
		Intent selector = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		assertEquals("Share", selector.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real send intent, which carries the picture as a file URI.
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/jpg", envio.getType());
		Uri imagen = envio.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", imagen.getScheme());
		// Sharing saves first, so the URI points at a file that exists.
		assertTrue(new File(imagen.getPath()).isFile());
	}

	@Test
	public void atrasVuelveAlInicio() throws Exception {
		Galeria g = abrirGaleria();
		// Both down and up are sent, as a real key press does. The gallery answers by starting
		// Splash and finishing.
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Splash.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		assertTrue(g.isFinishing());
	}

	@Test
	public void eventoAnalyticsEnviaSusTresValores() {
		// analytics runs first on a started Splash so a tracker exists before eventoAnalytics. The
		// tracker logs each hit under the tag "Tracker" as its tracking id followed by the field
		// map.
		Common.analytics(Robolectric.buildActivity(Splash.class).setup().get());
		Common.eventoAnalytics("nivel", "ganado", 42);
		// Reads the first logged hit, so the event must be the first hit sent in this test.
		String hit = ShadowLog.getLogsForTag("Tracker").get(0).msg;
		assertTrue(hit, hit.startsWith("UA-00000000-0 "));
		assertTrue(hit, hit.contains("category=nivel") && hit.contains("action=ganado") && hit.contains("value=42"));
	}
}
