package com.zaldator.m18mobile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Loads an image from a URL into a view; the icon, in the colour, stands in while it loads and
 * when it fails (an empty URL fails).
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url, @DrawableRes int iconRes, @ColorRes int colorRes) {
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconRes).mutate());
        DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorRes));
        ImageRequestManager.with(context).loadUrl(url).placeholder(icon).into(imageView);
    }
}
