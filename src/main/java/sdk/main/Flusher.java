/*
 * Flushes data for a given tag, and the outcome is read through getResult.
 */
package sdk.main;

public interface Flusher extends ResultSource {
    void flushTag(String tag);
}
