/*
 * String ids for cloud message types. They are kept in a source-retention annotation so they act
 * as compile-time constants. A handler returns one from getType to say which type it serves;
 * AbTestHandler, for example, returns abtest.
 */
package sdk.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogType {
    String newFileType = "new_file";
    String newDiskDirType = "new_diskdir";
    String statType = "stat";
    String networkType = "network";
    String routeType = "route";
    String customType = "custom";
    String dbType = "db";
    String spType = "sp";
    String permissionType = "permission";
    String monitorLogType = "monitor_log";
    String alogType = "alog";
    String abtestType = "abtest";
    String pluginType = "plugin";
    String patchType = "patch";
    String heapOomType = "heap_oom";
    String dataClearType = "data_clear";
    String netFlowType = "net_flow";
}
