package sdk.main;

import android.os.Build;

public class DeviceInfo {
    /** The ROM's build display string. */
    public static String getRomVersion() {
        // Passed through as the platform reports it.
        return Build.DISPLAY;
    }
}
