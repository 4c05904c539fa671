/*
 * Loads drawables from URLs into the shared map `Util.cacheImage` and reports each result to an
 * `ImageDownloadListener`. Each `addImageToCache` overload answers at once from the map on a hit.
 * On a miss it starts a worker thread that fetches and decodes the image, then posts the result
 * back through a `Handler`, which stores the drawable and calls the listener. The three overloads
 * differ only in which callback they use and which extra arguments they pass through.
 */
package com.valtedex.network;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.valtedex.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageDownload {
	
	private String TAG = getClass().getName();
	
	private ImageDownloadListener imageListener = null;
	
	/**
	 * Creates the shared map only if none exists yet, so all instances share one cache and an
	 * image loaded through one instance is a hit for any other.
	 */
	public ImageDownload(ImageDownloadListener listener) {
		if (Util.cacheImage == null)
			Util.cacheImage = new HashMap<String, Drawable>();
		imageListener = listener;

	}
	
	public Boolean existImageInCache(String urlImage){
		return Util.cacheImage.containsKey(urlImage);
	}
	
	public Drawable returImageFromCache(String urlImage) {
		return Util.cacheImage.get(urlImage); 
	}
	
	@SuppressWarnings("deprecation")
	public void addImageToCache(String urlImage, final String tag) {

		if (Util.cacheImage.containsKey(urlImage)) {
			// On a hit the listener is called synchronously, before this method returns.
			imageListener.imageDidLoaded(Util.cacheImage.get(urlImage), urlImage, tag);

		} else {
			// The no-argument `Handler` binds to the calling thread's `Looper`, so this method
			// must be called from a thread that has one, such as the main thread; the cache write
			// and the callback then run on that thread, not on the worker.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					// `what` 1 carries the drawable in `obj`, and 0 means the fetch or decode
					// failed; on failure the listener is never called and the URL is not cached,
					// so a later call retries.
					if (message.what == 1) {
						Util.cacheImage.put(urlImage, (Drawable) message.obj);
						imageListener.imageDidLoaded((Drawable) message.obj,
								urlImage, tag);
					} else {
						Log.e(TAG, "no loaded image:" + urlImage);
					}
				}
			};

			Thread thread = new Thread() {
				public void run() {
					// Network access and decoding run here, off the calling thread.
					Drawable draw = ImageOperations(urlImage);
					Message message;
					if (draw != null) {
						message = handler.obtainMessage(1, draw);
					} else {
						message = handler.obtainMessage(0);
					}
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	@SuppressWarnings("deprecation")
	public void addImageToCache(String urlImage,
			final ImageView imageV, final String tag) {

		if (Util.cacheImage.containsKey(urlImage)) {
			imageListener.imageDidLoaded(Util.cacheImage.get(urlImage), urlImage,imageV, tag);

		} else {

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == 1) {
						Util.cacheImage.put(urlImage, (Drawable) message.obj);
						imageListener.imageDidLoaded(
								(Drawable) message.obj, urlImage, imageV,
								tag);
					} else {
						Log.e(TAG, "no loaded image:" + urlImage);
					}
				}
			};

			Thread thread = new Thread() {
				public void run() {
					Drawable draw = ImageOperations(urlImage);
					Message message;
					if (draw != null) {
						message = handler.obtainMessage(1, draw);
					} else {
						message = handler.obtainMessage(0);
					}
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	@SuppressWarnings("deprecation")
	public void addImageToCache(String urlImage,
			final ImageView imageV, final int position, final String tag) {

		if (Util.cacheImage.containsKey(urlImage)) {

			// `position` is passed through unchanged so the listener can tell which item, for
			// example a list row, the image belongs to.
			imageListener.imageDidLoaded(Util.cacheImage.get(urlImage), urlImage, imageV, position, tag);

		} else {

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == 1) {
						Util.cacheImage.put(urlImage, (Drawable) message.obj);
						imageListener.imageDidLoaded((Drawable) message.obj, urlImage, imageV, position, tag);
					} else {
						Log.e(TAG, "no loaded image:" + urlImage);
					}
				}
			};

			Thread thread = new Thread() {
				public void run() {
					Drawable draw = ImageOperations(urlImage);
					Message message;
					if (draw != null) {
						message = handler.obtainMessage(1, draw);
					} else {
						message = handler.obtainMessage(0);
					}
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	
	/**
	 * Returns null when the URL is malformed, the fetch throws an `IOException`, or the stream
	 * cannot be decoded; callers treat null as failure.
	 */
	public static Drawable ImageOperations(String url) {
		Drawable d = null;
		// Try-with-resources closes the stream after decoding, including when decoding throws.
		try (InputStream is = (InputStream) fetch(url)) {

			d = Drawable.createFromStream(is, "src");

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return d;
	}

	public static Object fetch(String address) throws MalformedURLException,
			IOException {
		URL url = new URL(address);
		// The cast in `ImageOperations` relies on the content returned here being an
		// `InputStream`.
		return url.getContent();
	}

}
