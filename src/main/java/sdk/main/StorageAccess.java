package sdk.main;

import android.os.Environment;

public class StorageAccess {
    /** True when shared storage is mounted for reading and writing. */
    public static boolean canAccessExternalStorage() {
        // Read-only or missing media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
