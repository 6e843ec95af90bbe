// Replacement of the SDK downloader's listener: its 11 events.
package sdk.wrapper.social_base.downloader;

public interface IDownloadListener {
    void onPrepare(DownloadInfo entity);

    void onStart(DownloadInfo entity);

    void onProgress(DownloadInfo entity);

    void onPause(DownloadInfo entity);

    void onSuccess(DownloadInfo entity);

    void onCanceled(DownloadInfo entity);

    void onFirstStart(DownloadInfo entity);

    void onFirstSuccess(DownloadInfo entity);

    void onFailed(DownloadInfo entity, DownloadException error);

    void onRetry(DownloadInfo entity, DownloadException error);

    void onRetryDelay(DownloadInfo entity, DownloadException error);
}
