/*
 * Checks that deviceID returns the MD5 of ANDROID_ID as upper-case hex.
 */
package com.valtedex.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdMobUtilTest {

	@Test
	public void deviceIdIsTheUpperCaseMd5OfAndroidId() {
		Context context = RuntimeEnvironment.getApplication();
		// Setting ANDROID_ID to a known value makes the expected 32-character hash fixed.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		// The seventh byte, 0x0d, is zero-padded.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", AdMobUtil.deviceID(context));
	}
}
