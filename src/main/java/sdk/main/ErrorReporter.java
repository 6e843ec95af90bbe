/*
 * Reports an error by space, code, message and detail, with a sync flag, and the outcome is read
 * through getResult.
 */
package sdk.main;

public interface ErrorReporter extends ResultSource {
   void reportError(String errorSpace ,int errorCode ,String message ,String detailMessage ,boolean sync);
}
