/*
 * Chinese failure texts for cloud-control commands, stored as numbered constants for use as the
 * message in failure reports. errorMessage6 and errorMessage9 hold the same text, so a report's
 * text alone cannot tell those two cases apart.
 */
package sdk.main;

/*错误信息类*/
public class ErrorMessages {

    /**
     * Says the command is not run while on a 4G network.
     */
    public static final String errorMessage1 = "4G环境下不执行指令";
    public static final String errorMessage2 = "文件/目录不存在";
    public static final String errorMessage3 = "目录树生成失败";
    public static final String errorMessage4 = "Sqlite文件拷贝失败";
    public static final String errorMessage5 = "sp文件拷贝失败";
    public static final String errorMessage6 = "网络信息文件生成失败";
    public static final String errorMessage7 = "系统信息文件生成失败";
    public static final String errorMessage8 = "网络流量信息文件生成失败";
    public static final String errorMessage9 = "网络信息文件生成失败";
    public static final String errorMessage10 = "路由scheme为空";
    public static final String errorMessage11 = "template字段异常";
    public static final String errorMessage12 = "template文件生成异常";
    /**
     * Says the current command has been disabled by the SDK.
     */
    public static final String errorMessage13 = "当前云控指令已被sdk禁用";
    public static final String errorMessage14 = "该文件没有读/写权限";
    public static final String errorMessage15 = "该文件没有读权限";
    public static final String errorMessage16 = "文件名为空";
    public static final String errorMessage17 = "目录名为空";
    public static final String errorMessage18 = "Monitor日志查询为空";
    public static final String errorMessage19 = "本地未设置dumpFileName";
    public static final String errorMessage20 = "dumpFile不存在";
    public static final String errorMessage21 = "数据删除失败(部分文件执行delete操作失败)";
    public static final String errorMessage22 = "数据清理策略不合法";
    public static final String errorMessage23 = "数据清理过期时间为空";
    public static final String errorMessage24 = "数据库文件正在处理中";
    /**
     * Says files that are not so libraries may not be fetched back.
     */
    public static final String errorMessage25 = "非so文件无权回捞";

}
