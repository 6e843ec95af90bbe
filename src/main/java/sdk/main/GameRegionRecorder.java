package sdk.main;

/**
 * Keeps the last game region and language that the notices were asked for.
 */
public class GameRegionRecorder {
    public static final GameRegionRecorder instance = new GameRegionRecorder();

    /**
     * volatile so readers on other threads see the latest write. Both fields are null before the
     * first record.
     */
    private volatile String region;
    private volatile String language;

    public void record(String region, String language) {
        this.region = region;
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }
}
