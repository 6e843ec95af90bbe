// Replacement of the SDK downloader's error.
package sdk.wrapper.social_base.downloader

class DownloadException(message: String?, cause: Throwable?) : Exception(message, cause)
