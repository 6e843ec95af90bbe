/*
 * Plain mutable holder for one cloud-control message: raw params text, type, command id and a
 * deprecated send time. AbTestHandler parses the params text as JSON.
 */
package sdk.main;

/** 云控消息数据, 包含常用的信息 */
public class CloudMessage {
    private String params;
    private String type;
    @Deprecated private long sendTime;
    private String commandId;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    @Override
    public String toString() {
        // The labels printed here differ from the field names, so log readers see mParams, mType,
        // send_time and command_id.
        return "CloudMessage{" +
                "mParams='" + params + '\'' +
                ", mType=" + type +
                ", send_time=" + sendTime +
                ", command_id='" + commandId + '\'' +
                '}';
    }
}
