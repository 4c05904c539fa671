/*
 * Derives a device identifier for AdMob by hashing the Android ID with MD5 and returning the
 * digest as uppercase hexadecimal.
 */
package com.valtedex.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdMobUtil {

	public static String deviceID(Context context) {
		String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A 16-byte digest becomes 32 hex characters, uppercased here because `md5` emits
		// lowercase.
		return md5(deviceID).toUpperCase();
	}
	
	/**
	 * Returns an empty string if MD5 is unavailable. `getBytes` uses the platform default charset.
	 */
	public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with `0xFF` turns a signed byte into 0–255, so byte -1 becomes 255,
                // which gives "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values to two characters, so 0x0A gives "0a" rather than "a",
                // which keeps the output at a fixed length.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
            
        } catch (NoSuchAlgorithmException e) {
        	Log.e("ADMOB", e.toString());
        }
        return "";
    }
}
