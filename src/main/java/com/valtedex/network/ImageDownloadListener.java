/*
 * Callbacks for `ImageDownload`, one per `addImageToCache` overload, each receiving the drawable,
 * its URL and the caller's pass-through arguments.
 */
package com.valtedex.network;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.EventListener;

public interface ImageDownloadListener extends EventListener{
	void imageDidLoaded(Drawable imageObject, String urlImage, ImageView imageV, int position, String tag);
	void imageDidLoaded(Drawable imageObject, String urlImage, ImageView imageV, String tag);
	void imageDidLoaded(Drawable imageObject, String urlImage, String tag);
}
