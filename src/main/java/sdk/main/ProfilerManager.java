package sdk.main;

import com.ss.cgpa.NativeDataHelp;

/**
 * Starts the native profiler report for a package.
 */
public class ProfilerManager {
    /**
     * An eager singleton; each start builds its own NativeDataHelp.
     */
    private static final ProfilerManager instance = new ProfilerManager();

    public static ProfilerManager getInstance() {
        return instance;
    }

    public void start(String packageName) {
        new NativeDataHelp().startReport(packageName);
    }
}
