// Stands in for the com.mdroid library (not served): loads an image URL into an ImageView through Glide.
package com.mdroid.lib.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Shows the placeholder (0 for none) until the image is loaded, and when it fails. */
    public static void loadImage(ImageView view, int placeholder, String url) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Context context = sContext != null ? sContext : view.getContext().getApplicationContext();
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void display(ImageView view, int placeholder, String url) {
        loadImage(view, placeholder, url);
    }

    public static void load(ImageView view, int placeholder, String url) {
        loadImage(view, placeholder, url);
    }
}
