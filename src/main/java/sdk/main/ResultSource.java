/*
 * A shared base for the reporter and source interfaces. Each exposes an operation's outcome as a
 * non-null HandleResult, which AbTestHandler reads right after calling the source.
 */
package sdk.main;

import androidx.annotation.NonNull;

public interface ResultSource {
    /** 返回操作的处理结果 */
    @NonNull
    HandleResult getResult();
}
