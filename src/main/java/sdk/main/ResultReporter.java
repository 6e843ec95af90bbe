package sdk.main;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Takes the outcome of each SDK operation; status 0 is success. The last outcome is kept as a
 * HandleResult, with the code in its params.
 */
public class ResultReporter implements ResultSource {
    public static final ResultReporter instance = new ResultReporter();

    /**
     * Starts as not handled with empty params, so a read before any report finds no code.
     */
    private volatile HandleResult result = HandleResult.create(false, null, new HashMap<>());

    public void report(int status) {
        // Success with code 0 and no message.
        report(status, 0, null);
    }

    public void report(int status, int code, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        // Each report builds fresh params. Status 0 alone decides isHandled; the code travels only
        // in params.
        result = HandleResult.create(status == 0, message, params);
    }

    @NonNull
    @Override
    public HandleResult getResult() {
        return result;
    }
}
