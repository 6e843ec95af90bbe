/*
 * The outcome of an operation: a handled flag, a message and a string map of extra params. It has
 * no setters, and the private constructor leaves create as the only way to build one.
 */
package sdk.main;

import java.util.HashMap;

/*结果类*/
public class HandleResult {


    private boolean handled;
    private String message;
    private HashMap<String,String> params;


    private HandleResult(boolean handled, String message, HashMap<String, String> params) {
        this.handled = handled;
        this.message = message;
        this.params = params;
    }
    public boolean isHandled() {
        return handled;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the very map given to create, not a copy, so a caller that changes it changes the
     * result too.
     */
    public HashMap<String, String> getParams() {
        return params;
    }


    public static HandleResult create(boolean handled, String message, HashMap<String, String> params) {

        return new HandleResult(handled,message,params);
    }
}
