package sdk.main;

import org.json.JSONObject;

import java.util.HashMap;

import sdk.wrapper.baselib.utility.NetworkUtils;

/**
 * Base of the cloud-message handlers: each takes the messages of its type and reports the outcome
 * to ResultReporter.
 */
public abstract class MessageHandler {
    private static final String WIFI_ONLY_KEY = "wifiOnly";

    public abstract String getType();

    public abstract boolean handleMessage(CloudMessage msg) throws Exception;

    /**
     * True, after the failure is reported, when the SDK refuses to run the command: a command
     * that asks for Wi-Fi only is not run on another network.
     */
    protected boolean isIntercepted(JSONObject params, CloudMessage msg) {
        // optBoolean gives false when the key is missing, so only an explicit true limits the
        // command to Wi-Fi.
        if (params.optBoolean(WIFI_ONLY_KEY)
                && !NetworkUtils.getNetworkType(SdkBootstrap.getContext()).isWifi()) {
            reportFailure(ErrorMessages.errorMessage1, null, msg);
            return true;
        }
        return false;
    }

    protected void reportSuccess(CloudMessage msg) {
        // Success is status 0 with code 0.
        ResultReporter.instance.report(0);
    }

    protected void reportFailure(String message, HashMap<String, String> params, CloudMessage msg) {
        // Every failure reports status 1 and code -1, with the given message.
        ResultReporter.instance.report(1, -1, message);
    }
}
