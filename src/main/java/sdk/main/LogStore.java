/*
 * Parses fields from message params, uploads logs for a time range and app id with a callback, and
 * stores string pairs.
 */
package sdk.main;

import org.json.JSONObject;

public interface LogStore {
    String[] parseFields(JSONObject msgParams);

    void uploadLog(long startTime, long endTime, String appID, sdk.wrapper.core.apm_api.UploadCallback callback);

    void putString(String key, String value);
}
