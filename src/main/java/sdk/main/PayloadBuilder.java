/*
 * Builds a payload string from a JSON field description.
 */
package sdk.main;

import org.json.JSONObject;

public interface PayloadBuilder extends ResultSource {
    String buildPayload(JSONObject field);
}
