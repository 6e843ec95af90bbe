/*
 * Records an event by type and message, and the outcome is read through getResult.
 */
package sdk.main;

public interface EventReporter extends ResultSource {
    void recordEvent(String eventType,String message);
}
