/*
 * A callback that receives a cloud message delivered to it.
 */
package sdk.main;

public interface CloudMessageListener {
    /** 通知监听器接收到消息 */
    void onMessage(CloudMessage msg);
}
