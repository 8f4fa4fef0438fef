/*
 * Interactive driver and shared helpers for the Robolectric tests. main runs usar through JUnit
 * and prints any failure traces. usar reads orders from stdin, replays each on the current
 * activity and reprints the visible view tree. esperarAnuncios is used by the other tests to
 * settle background ad work. mostrar numbers the clickable views so an order can pick one by
 * index, and pagina and imagen describe the pager's current picture.
 */
package com.jalritix.fr.citations.motivation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorAds;

/**
 * The start: the app from Splash under Robolectric, its host, with the stand-in of the ad server up.
 * It prints the screen and reads orders: a view's number taps it, "pasar" swipes to the next page, "atras" is the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {
	public static void main(String[] args) {
		for (Failure f : JUnitCore.runClasses(Arranque.class).getFailures())
			System.out.println(f.getTrace());
		// Exits with status 0 whether or not a test failed; failures show only as printed traces.
		System.exit(0);
	}

	/** Waits for the ad threads, then runs what they posted to the main thread. */
	static void esperarAnuncios() throws InterruptedException {
		// Runs three rounds because work run on the main looper may start new ad threads, which
		// the next round joins. Each join waits at most 10 seconds. Threads are matched by the
		// class-name prefix MyThread.
		for (int i = 0; i < 3; i++) {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getClass().getSimpleName().startsWith("MyThread"))
					t.join(10000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void usar() throws Exception {
		ServidorAds.iniciar();
		Activity a = Robolectric.buildActivity(Splash.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		List<View> vistas = new ArrayList<View>();
		int toasts = 0;
		// Starts with an empty order, so the first pass only prints the screen. readLine returns
		// null at end of input, which ends the loop.
		for (String orden = ""; orden != null; orden = in.readLine()) {
			orden = orden.trim();
			// Looked up on each pass because the activity may have changed. It is null on screens
			// without a pager, where "pasar" is ignored.
			ViewPager vp = (ViewPager) a.findViewById(R.id.pager);
			if (orden.equals("atras"))
				a.onBackPressed();
			else if (orden.equals("pasar") && vp != null)
				vp.setCurrentItem(vp.getCurrentItem() + 1);
			else if (orden.matches("\\d+") && Integer.parseInt(orden) < vistas.size())
				vistas.get(Integer.parseInt(orden)).performClick();
			esperarAnuncios();
			// Only toasts new since the last pass are reported, and of those only the latest text.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent i = shadowOf(a).getNextStartedActivity();
			// An intent for a class in this app replaces the current activity. Others, such as
			// market links or the share chooser, have no component here or another package, so
			// they are only printed.
			if (i != null && i.getComponent() != null && i.getComponent().getPackageName().equals(a.getPackageName())) {
				a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
				esperarAnuncios();
			} else if (i != null)
				System.out.println("Started: " + i.getAction() + " " + i.getDataString() + " " + i.getExtras());
			System.out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished)" : ""));
			// The list is cleared before mostrar refills it, so the numbers always match the tree
			// just printed.
			vistas.clear();
			mostrar(a.getWindow().getDecorView(), "", vistas);
			System.out.print("> ");
		}
	}

	static void mostrar(View v, String sangria, List<View> vistas) {
		// Hidden views are skipped along with their subtrees, so they get no number.
		if (v.getVisibility() != View.VISIBLE)
			return;
		String texto = v.getClass().getSimpleName();
		// Only ids from the app's own package are named; framework ids such as
		// android.R.id.content print just the class.
		if (v.getId() > 0 && v.getResources().getResourcePackageName(v.getId()).equals(v.getContext().getPackageName()))
			texto += " " + v.getResources().getResourceEntryName(v.getId());
		if (v instanceof TextView)
			texto += " \"" + ((TextView) v).getText() + "\"";
		if (v instanceof WebView)
			texto += " " + shadowOf((WebView) v).getLastLoadedUrl();
		if (v instanceof ImageView)
			texto += " " + imagen(v, ((ImageView) v).getDrawable());
		// Clickable views are numbered in print order, and that number is the index usar accepts.
		if (v.isClickable()) {
			texto = "[" + vistas.size() + "] " + texto;
			vistas.add(v);
		}
		System.out.println(sangria + texto);
		// A pager's children are not walked; only its current page's picture is printed. A
		// WebView's children are not walked either.
		if (v instanceof ViewPager)
			System.out.println(sangria + "  page " + ((ViewPager) v).getCurrentItem() + ": " + imagen(v, pagina((ViewPager) v).getDrawable()));
		else if (v instanceof ViewGroup && !(v instanceof WebView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				mostrar(((ViewGroup) v).getChildAt(i), sangria + "  ", vistas);
	}

	/** The picture of the pager's current page. */
	static ImageView pagina(ViewPager vp) {
		// instantiateItem returns the fragment for the current position. Its view's first child is
		// taken as the picture.
		Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
		return (ImageView) ((ViewGroup) f.getView()).getChildAt(0);
	}

	static String imagen(View v, Drawable d) {
		// A drawable made from a resource is named by its entry, such as img_fr_2. A bitmap from
		// elsewhere, like a downloaded ad, is described by its size.
		if (d != null && shadowOf(d).getCreatedFromResId() > 0)
			return v.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
			return "picture " + ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight();
		return "(empty)";
	}
}
