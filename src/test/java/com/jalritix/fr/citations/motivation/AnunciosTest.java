/*
 * Robolectric tests of the house ads and their draw against AdMob. Each test points the local ad
 * server at its own temporary folder, writes feeds there, opens screens and checks the views laid
 * over the content. antes clears the static state in Common and IntelecAds so no earlier test's
 * interstitial time or setup carries over. feed and sorteoParaAdMob write per-tag JSON that the
 * server prefers to its default files, and anuncio and alto inspect the overlaid ads. After each
 * tap, Arranque.esperarAnuncios must run before asserting, since ads load on background threads.
 */
package com.jalritix.fr.citations.motivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorAds;

@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {
	@Rule
	public TemporaryFolder propia = new TemporaryFolder();

	@Before
	public void antes() throws Exception {
		ServidorAds.iniciar();
		// Files here win over stubs/ads-example, so a feed written by feed() overrides one tag for
		// this test only.
		ServidorAds.propia = propia.getRoot();
		// These statics live as long as the JVM, so without this reset one test's ad state would
		// leak into the next.
		Common.ultimoInterstitial = 0;
		Common.inicializado = false;
		IntelecAds.primerBanner = false;
		IntelecAds.interstitial = null;
		IntelecAds.red = null;
	}

	/** Has the stand-in serve this test's own feed for a tag. */
	void feed(String tag, String idiomas) throws Exception {
		// The path mirrors the request path /ads/json/<tag>.json. The body wraps the given entries
		// in {"lang": {...}}, so idiomas "roto" yields {"lang": {roto}}, which is not valid JSON.
		File f = new File(propia.getRoot(), "ads/json/" + tag + ".json");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("{\"lang\": {" + idiomas + "}}").getBytes());
	}

	/** A feed for a tag whose draw always goes to AdMob. */
	void sorteoParaAdMob(String tag, String imagen) throws Exception {
		// The "all" key applies whatever the locale, and porcentaje 0 is the value that sends the
		// draw away from the house ad.
		feed(tag, "\"all\": {\"url\": \"market://x\", \"porcentaje\": 0, \"imgPequenya\": \"http://ads.example/ads/img/" + imagen + "\"}");
	}

	/** The ad laid over the screen with this gravity. */
	static View anuncio(Activity a, int gravedad) {
		ViewGroup contenido = (ViewGroup) a.findViewById(android.R.id.content);
		// Starts at 1, skipping the layout set by setContentView. Gravity must match exactly, so
		// BOTTOM and BOTTOM|CENTER_HORIZONTAL are told apart. Returns null when nothing matches.
		for (int i = 1; i < contenido.getChildCount(); i++)
			if (((FrameLayout.LayoutParams) contenido.getChildAt(i).getLayoutParams()).gravity == gravedad)
				return contenido.getChildAt(i);
		return null;
	}

	static int alto(View v) {
		// Measures the decoded bitmap, not the view, so it reports the served image's size: 480
		// for the interstitial, 50 for the banner. A view that is not an ImageView holding a
		// bitmap throws ClassCastException.
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getHeight();
	}

	@Test
	public void intersticialDeLaCasaSobreNegroYUnoCadaMinuto() throws Exception {
		Galeria g = GaleriaTest.abrirGaleria();
		// Opening the gallery already shows the house interstitial: v1 is its picture and v2 its
		// close view.
		ImageView intersticial = (ImageView) IntelecAds.v1;
		assertEquals(480, alto(intersticial));
		assertEquals(Color.BLACK, ((ColorDrawable) intersticial.getBackground()).getColor());
		intersticial.performClick();
		assertEquals("market://details?id=com.jalritix.intersticial", shadowOf(g).getNextStartedActivity().getDataString());
		IntelecAds.v2.performClick();
		assertNull(intersticial.getParent());
		assertNull(IntelecAds.v2.getParent());
		// The child count is taken so the next save can be shown to add no ad within the minute.
		int vistas = ((ViewGroup) g.findViewById(android.R.id.content)).getChildCount();
		g.findViewById(R.id.guardar).performClick();
		Arranque.esperarAnuncios();
		assertEquals(vistas, ((ViewGroup) g.findViewById(android.R.id.content)).getChildCount());

		// a minute later the draw goes to AdMob, which has none loaded: the house ad again
		sorteoParaAdMob(Common.tagNuestroInterstitial, "intersticial.png");
		// Moves the last-shown time back by one full interval, as if a minute had passed, without
		// waiting.
		Common.ultimoInterstitial -= Common.TIEMPO_ENTRE_INTERSTITIALS;
		g.findViewById(R.id.guardar).performClick();
		Arranque.esperarAnuncios();
		assertEquals(480, alto(IntelecAds.v1));
		assertTrue(IntelecAds.v1.getParent() != null);
	}

	@Test
	public void bannerDeLaCasaAbajoOAdMobSegunElSorteo() throws Exception {
		Galeria g = GaleriaTest.abrirGaleria();
		// The house banner sits at plain BOTTOM gravity, while the AdMob AdView sits at
		// BOTTOM|CENTER_HORIZONTAL.
		assertEquals(50, alto(anuncio(g, Gravity.BOTTOM)));
		anuncio(g, Gravity.BOTTOM).performClick();
		assertEquals("market://details?id=com.jalritix.banner", shadowOf(g).getNextStartedActivity().getDataString());

		sorteoParaAdMob(Common.tagNuestroBanner, "banner.png");
		// A new gallery is opened so the draw runs again with the new feed.
		g = GaleriaTest.abrirGaleria();
		assertTrue(anuncio(g, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) instanceof AdView);
	}

	@Test
	public void laAppDelDiaEsElIntersticialDeSuEtiqueta() throws Exception {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		Arranque.esperarAnuncios();
		IntelecAds.v1.performClick();
		assertEquals("market://details?id=com.jalritix.appdia", shadowOf(s).getNextStartedActivity().getDataString());
	}

	@Test
	public void masAppsAbreElMuroQueSeCierra() throws Exception {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		Arranque.esperarAnuncios();
		s.findViewById(R.id.masApps).performClick();
		Arranque.esperarAnuncios();
		// The more-apps wall is a WebView whose URL comes from the app-wall feed.
		WebView muro = (WebView) IntelecAds.v1;
		assertEquals("http://ads.example/ads/muro.html", shadowOf(muro).getLastLoadedUrl());
		IntelecAds.v2.performClick();
		assertNull(muro.getParent());
		assertNull(IntelecAds.v2.getParent());

		// when the draw says so, an AdMob interstitial is loaded instead
		feed(Common.tagAppWall, "\"all\": {\"url\": \"http://x/\", \"porcentaje\": 0}");
		// The current AdMob interstitial is kept so the next tap can be shown to create a new one
		// while v1 stays the old wall.
		Object admob = IntelecAds.interstitial;
		s.findViewById(R.id.masApps).performClick();
		Arranque.esperarAnuncios();
		assertTrue(IntelecAds.interstitial != admob);
		assertEquals(muro, IntelecAds.v1);
	}

	@Test
	public void elFeedDaLaEntradaDelIdiomaOLaDeTodos() throws Exception {
		// Both entries use porcentaje 100, so the house wall stays and only the language picks the
		// URL.
		feed(Common.tagAppWall, "\"fr\": {\"url\": \"http://fr/\", \"porcentaje\": 100}, \"all\": {\"url\": \"http://all/\", \"porcentaje\": 100}");
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		Arranque.esperarAnuncios();
		// loc is read on each tap: "fr" has its own entry, while "de" has none and falls back to
		// "all".
		IntelecAds.loc = "fr";
		s.findViewById(R.id.masApps).performClick();
		Arranque.esperarAnuncios();
		assertEquals("http://fr/", shadowOf((WebView) IntelecAds.v1).getLastLoadedUrl());
		IntelecAds.loc = "de";
		s.findViewById(R.id.masApps).performClick();
		Arranque.esperarAnuncios();
		assertEquals("http://all/", shadowOf((WebView) IntelecAds.v1).getLastLoadedUrl());
	}

	@Test
	public void unFeedIlegibleNoMuestraNadaNiParaNada() throws Exception {
		// With both feeds unparseable, any ad views added carry no image, and the gallery neither
		// closes nor fails to save.
		feed(Common.tagNuestroBanner, "roto");
		feed(Common.tagNuestroInterstitial, "roto");
		Galeria g = GaleriaTest.abrirGaleria();
		ViewGroup contenido = (ViewGroup) g.findViewById(android.R.id.content);
		for (int i = 1; i < contenido.getChildCount(); i++)
			assertNull(((ImageView) contenido.getChildAt(i)).getDrawable());
		assertFalse(g.isFinishing());
		g.findViewById(R.id.guardar).performClick();
		// The save still writes its one picture.
		assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "citations-motivation").list().length);
	}

	@Test
	public void otraRedRecibeBannerEIntersticial() throws Exception {
		final List<String> pedidos = new ArrayList<String>();
		// A recording network replaces AdMob, and the list keeps the order of its requests.
		IntelecAds.inicializar(RuntimeEnvironment.getApplication(), new IntelectAdsNetwork() {
			public void cargarBanner(Activity c) {
				pedidos.add("banner");
			}
			public void cargarInterstitial(Activity c) {
				pedidos.add("intersticial");
			}
		});
		sorteoParaAdMob(Common.tagNuestroBanner, "banner.png");
		Robolectric.buildActivity(Galeria.class, new Intent().putExtra("lang", "fr")).setup();
		Arranque.esperarAnuncios();
		// The interstitial is requested before the banner, and each only once.
		assertEquals("[intersticial, banner]", pedidos.toString());
	}
}
