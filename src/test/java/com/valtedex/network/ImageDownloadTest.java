/*
 * Tests ImageDownload against a real HTTP server on the loopback address, started before each test
 * and stopped after it. Each test starts a download, then waits by sleeping and idling the
 * Robolectric main looper until a callback or log line appears. The shared listener stores the
 * arguments of each callback in calls, so assertions can check which overload fired and with what
 * values. Together the tests show a successful fetch filling a cache that a second instance also
 * sees, a 404 leaving the cache empty, and a malformed URL giving null.
 */
package com.valtedex.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

	private HttpServer server;
	private String base;
	/**
	 * One argument array per callback, in call order; its length shows which overload fired: 3, 4
	 * or 5 elements.
	 */
	private final List<Object[]> calls = new ArrayList<Object[]>();

	/** Records the arguments of each callback. */
	private final ImageDownloadListener listener = new ImageDownloadListener() {
		public void imageDidLoaded(Drawable d, String url, ImageView v, int position, String tag) {
			calls.add(new Object[] { d, url, v, position, tag });
		}
		public void imageDidLoaded(Drawable d, String url, ImageView v, String tag) {
			calls.add(new Object[] { d, url, v, tag });
		}
		public void imageDidLoaded(Drawable d, String url, String tag) {
			calls.add(new Object[] { d, url, tag });
		}
	};

	/** Serves a 3x2 PNG at /img.png as application/octet-stream, and 404 elsewhere. */
	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/img.png");
			// Every response claims application/octet-stream, so only the bytes mark the body as a
			// PNG.
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 sends the 404 with no body; png.size() gives the exact length for the
			// 200.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found)
				exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Polls at most 500 times with 10 ms sleeps, about five seconds, and idles the main looper
	 * each round so posted work runs. On timeout it returns silently and leaves the failure to the
	 * assertions.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadsIntoTheSharedCacheThenAnswersFromIt() throws Exception {
		String url = base + "img.png";
		new ImageDownload(listener).addImageToCache(url, "t1");
		idleUntil(() -> !calls.isEmpty());

		assertEquals(1, calls.size());
		Drawable d = (Drawable) calls.get(0)[0];
		assertEquals(3, d.getIntrinsicWidth());
		assertEquals(2, d.getIntrinsicHeight());
		// The three-argument overload fired with the same drawable, the requested URL and the tag.
		assertArrayEquals(new Object[] { d, url, "t1" }, calls.get(0));

		// A new instance finds the image, so the cache is shared between instances rather than
		// held by each one.
		ImageDownload second = new ImageDownload(listener);
		assertTrue(second.existImageInCache(url));
		assertEquals(d, second.returImageFromCache(url));
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		second.addImageToCache(url, view, 7, "t2");
		// No idling happens between the call and this check, so a cache hit calls the listener
		// synchronously.
		assertArrayEquals(new Object[] { d, url, view, 7, "t2" }, calls.get(1));
	}

	@Test
	public void failedFetchCallsNothingAndCachesNothing() throws Exception {
		String url = base + "missing.png";
		ImageDownload download = new ImageDownload(listener);
		download.addImageToCache(url, new ImageView(RuntimeEnvironment.getApplication()), "t");
		// The test waits for a log line instead of a callback, because a failed fetch produces no
		// callback.
		idleUntil(() -> !ShadowLog.getLogsForTag(ImageDownload.class.getName()).isEmpty());

		assertEquals("no loaded image:" + url,
				ShadowLog.getLogsForTag(ImageDownload.class.getName()).get(0).msg);
		assertTrue(calls.isEmpty());
		assertFalse(download.existImageInCache(url));
	}

	@Test
	public void imageOperationsGivesNullForAMalformedUrl() {
		// An unparseable URL gives null here instead of an exception.
		assertNull(ImageDownload.ImageOperations("no scheme"));
	}
}
