// Replacement of the SDK's log-upload callback: only a type in LogStore's signature.
package sdk.wrapper.core.apm_api;

public interface UploadCallback {
}
