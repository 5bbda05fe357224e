package br.com.lorvenor.hypermarcas.utils;

import android.widget.ImageView;

import br.com.lorvenor.hypermarcas.R;

import com.squareup.picasso.Picasso;

/**
 * Loads an image URL into a view, showing the no_image placeholder until it arrives.
 */
public class ImageLoaderProvider {

    public static void load(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url).placeholder(R.drawable.no_image).into(imageView);
    }

}
