package com.valtedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.valtedex.network.ImageDownload;
import com.valtedex.network.ImageDownloadListener;
import com.valtedex.network.Reachability;
import com.valtedex.network.ReachabilityListener;
import com.valtedex.utils.AdMobUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * Uses the library as a caller app would, with Robolectric as the Android host. Run it with
 * mvn -q test -Dtest=Example -Durls=URL1,URL2 -DandroidId=ID
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// Android's part: it hands back the stream for every content type, where the JVM turns
		// image/png, image/jpeg and image/gif into an ImageProducer.
		URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
			public Object getContent(URLConnection c) throws java.io.IOException {
				return c.getInputStream();
			}
		});
		Context context = RuntimeEnvironment.getApplication();
		String[] urls = System.getProperty("urls", "").split(",");
		int[] done = { 0 };
		ImageDownload download = new ImageDownload(new ImageDownloadListener() {
			public void imageDidLoaded(Drawable d, String url, ImageView v, int position, String tag) {}
			public void imageDidLoaded(Drawable d, String url, ImageView v, String tag) {}
			public void imageDidLoaded(Drawable d, String url, String tag) {
				System.out.println("loaded " + url + " tag " + tag + ": " + d.getIntrinsicWidth() + " x " + d.getIntrinsicHeight());
				done[0]++;
			}
		});
		for (int i = 0; i < urls.length; i++)
			download.addImageToCache(urls[i], "image" + i);
		for (int i = 0; i < 300 && done[0] < urls.length; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (String url : urls)
			System.out.println("in cache " + url + ": " + download.existImageInCache(url));

		Reachability reachability = new Reachability(context, new ReachabilityListener() {
			public void thereIsInternet() {
				System.out.println("listener: there is internet");
			}
			public void NoInternet() {
				System.out.println("listener: no internet");
			}
		});
		// The system's part: the connectivity broadcasts, first down, then up.
		for (boolean down : new boolean[] { true, false }) {
			Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
			if (down)
				intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
			context.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("thereIsInternet: " + reachability.thereIsInternet());
		}
		reachability.unregisterReceiver();

		// The device's part: its ANDROID_ID.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("androidId", "0"));
		System.out.println("deviceID: " + AdMobUtil.deviceID(context));
	}
}
