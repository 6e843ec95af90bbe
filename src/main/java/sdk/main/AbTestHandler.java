/*
 * Applies an A/B test switch delivered as a cloud message. It parses the message params as JSON
 * and hands the named field and its value to the injected AbTestSource. When the source asks for
 * it, the value is also copied under an sp key. Success or failure is then reported from the
 * source's HandleResult. setAbTestHost must be called before messages arrive, since without a
 * source each message returns false.
 */
package sdk.main;

import android.text.TextUtils;

import org.json.JSONObject;

public class AbTestHandler extends MessageHandler {
    private static final String FIELD_KEY = "field";
    private static final String VALUE_KEY = "value";
    private static final String SP_KEY = "spKey";
    private AbTestSource abTestHost;

    @Override
    public String getType() {
        return LogType.abtestType;
    }

    @Override
    public boolean handleMessage(CloudMessage msg) throws Exception {
        // A malformed params string makes this constructor throw JSONException, which leaves the
        // method through its throws clause.
        JSONObject params = new JSONObject(msg.getParams());
        if (params == null) {
            return false;
        }

        if (abTestHost == null) {
            return false;
        }

        // An intercepted message counts as handled, and no value is applied.
        if (isIntercepted(params, msg)) {
            return true;
        }

        String field = params.optString(FIELD_KEY);
        if (TextUtils.isEmpty(field)) { // 没有读取到 ABTest 开关字段, 取消
            return false;
        }
        // Unlike optString, get throws when the value key is absent, so a message without a value
        // fails here after the field check.
        Object value = params.get(VALUE_KEY);
        abTestHost.setValue(field, value);
        // The spKey from optString is an empty string when missing, and it is passed on as is.
        if (abTestHost.needsSpCopy()){
            String spKey = params.optString(SP_KEY);
            abTestHost.saveToSp(spKey, value);
        }

        HandleResult result=abTestHost.getResult();
        if(result.isHandled()){
            reportSuccess(msg);
        }else {
            reportFailure(result.getMessage(),result.getParams() ,msg);
        }

        // Once a field and value were applied, true is returned even when the result reports
        // failure.
        return true;
    }

    public void setAbTestHost(AbTestSource abTestSource) {
        this.abTestHost = abTestSource;
    }
}
