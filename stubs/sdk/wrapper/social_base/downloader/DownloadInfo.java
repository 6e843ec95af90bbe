// Replacement of the SDK downloader's download entity: the bytes written.
package sdk.wrapper.social_base.downloader;

public class DownloadInfo {
    private long totalBytes;

    public long getTotalBytes() {
        return totalBytes;
    }

    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
