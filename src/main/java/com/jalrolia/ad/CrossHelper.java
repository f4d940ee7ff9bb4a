/*
 * Static device helpers: current time, MD5 hex digest, Android ID, phone device id, Wi-Fi MAC
 * address, and whether a network is up. JalroLia joins the Android ID, device id and MAC into one
 * device string and checks isOnline before each ad request. Most lookups swallow their failures
 * and return a fallback value instead of throwing; isOnline catches nothing.
 */
package com.jalrolia.ad;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

abstract class CrossHelper {
	/**
	 * Returns epoch milliseconds, or -1 if Calendar throws for any reason.
	 */
	public static Long getCurrentTime() {
		Long tm;
		try {
			Calendar c = Calendar.getInstance();
			tm = c.getTimeInMillis();
		} catch (Throwable e) {
			tm = -1L;
		}
		return tm;
	}

    /**
     * An empty input gives "" and a null input throws NullPointerException at length(); getBytes
     * uses the platform default charset.
     */
    public static String transformToMD5(String sourceString) {
        String dest = "";
        if (sourceString.length() != 0)
        {
            try
            {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(sourceString.getBytes());
                // Signum 1 keeps the digest positive and %032x left-pads with zeros, so a digest
                // starting with a zero byte still gives 32 hex digits instead of 30.
                dest = String.format("%032x", new BigInteger(1, md5.digest()));
            }
            catch (NoSuchAlgorithmException ex)
            {
            }
        }
        return dest;
    }

    // Reads Settings.Secure.ANDROID_ID through reflection
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Any failure in the reflective lookup leaves androidId null; invoke gets secureClass
            // as its receiver, which Java ignores for a static method like getString.
            Class<?> secureClass = Class.forName(           "android.provider.Settings$Secure");
            Field androidIdField = secureClass.getField("ANDROID_ID");
            String strANDROID_ID = (String) androidIdField.get(null);
            Method getStringMethod = secureClass.getMethod(  "getString", new Class<?>[]{ContentResolver.class, String.class});
            androidId = (String)getStringMethod.invoke(secureClass, new Object[]{context.getContentResolver(), strANDROID_ID});
        } catch (Exception ex) {}
        return androidId;
    }

	public static String getIMEI(Context context) {
		if (context == null) {
			return "";
		}
		try {
			// Only SecurityException is caught here; other runtime exceptions reach the caller.
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			return mTelephonyMgr.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone state permission the device id stays empty.
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		if (context == null) {
			return "";
		}
		String macAddress = "";
		try {
			// Catching Throwable means a missing Wi-Fi service or connection info returns ""
			// rather than throwing.
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
		} catch (Throwable e) {
		}
		return macAddress;
	}

	public static boolean isOnline(Context context) {
   		// Needs a non-null context; a network that is still connecting already counts as online.
   		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		    return true;
		}
		return false;
    }
}
