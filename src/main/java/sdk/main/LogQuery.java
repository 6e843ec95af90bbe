/*
 * Returns log strings between a start and an end time, filtered by a JSON type.
 */
package sdk.main;

import java.util.List;

import org.json.JSONObject;

public interface LogQuery extends ResultSource{
    List<String>queryLogs(long startTime,long endTime,JSONObject type);
}
