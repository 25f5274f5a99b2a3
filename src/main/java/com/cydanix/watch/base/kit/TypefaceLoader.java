/*
 * Loads typefaces from the app's assets and caches them by asset path in a static map.
 */
package com.cydanix.watch.base.kit;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typeface 加载
 */
public class TypefaceLoader
{

    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(String assetPath,Context context)
    {
        Typeface typeface = typefaceCache.get(assetPath);
        if (typeface == null)
        {
            try
            {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            }
            catch (Exception ex)
            {
                // A failed load returns null without caching, so a later call with the same path
                // tries again.
                return null;
            }

            typefaceCache.put(assetPath, typeface);
        }

        return typeface;
    }
}
