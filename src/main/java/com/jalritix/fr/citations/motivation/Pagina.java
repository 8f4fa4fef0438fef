package com.jalritix.fr.citations.motivation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Pagina extends Fragment {
    String lang="es";
    int num=1;
    Context context;

    /**
     * Call before the view is created, since onCreateView builds the image with this context and
     * cannot work without one. A page that the system recreates gets them back from its saved state.
     */
    public void set(String l, int n, Context c){
        lang=l;
        num=n;
        context=c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            set(savedInstanceState.getString("lang"), savedInstanceState.getInt("num"), getActivity());
        }

        // The page is just this image view; no layout is inflated and container is not used.
        ImageView iv = new ImageView(context);
        // Drawable is looked up by name, e.g. "img_es_1"
        iv.setImageResource(context.getResources().getIdentifier("img_"+lang+"_"+num, "drawable", context.getPackageName()));

        return iv;


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lang", lang);
        outState.putInt("num", num);
    }
}
