package com.valtedex.utils;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class Util {

	/**
	 * The image cache shared by every ImageDownload, keyed by URL. Null until the first
	 * ImageDownload creates it.
	 */
	public static HashMap<String, Drawable> cacheImage = null;
}
