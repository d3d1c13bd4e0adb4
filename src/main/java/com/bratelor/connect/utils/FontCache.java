/*
 * Loads typefaces from the app's assets once per asset path and reuses them from a static map.
 */
package com.bratelor.connect.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

	private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

	public static Typeface getTypeface(String fontname, Context context) {
		Typeface typeface = fontCache.get(fontname);
		if (typeface == null) {
			try {
				AssetManager assets = context.getAssets();
				typeface = Typeface.createFromAsset(assets, fontname);
			} catch (Exception e) {
			
				// A failed load returns null without caching anything, so the next call with that
				// name retries the asset.
				return null;
			}
			fontCache.put(fontname, typeface);
		}
		return typeface;

	}

}
