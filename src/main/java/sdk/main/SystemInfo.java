/*
 * Reads three identifiers, two through the TelephonyManager that telephony() fetches and one from
 * secure settings. Each getter wraps its whole lookup in a catch of Exception, so a thrown
 * SecurityException or a null service becomes a null result instead of propagating to the caller.
 */
package sdk.main;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers; null where the permission is missing or the device has none.
 */
public class SystemInfo {
    public static String getImei(Context context) {
        try {
            return telephony(context).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
