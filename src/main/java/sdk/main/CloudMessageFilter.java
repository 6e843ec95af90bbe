/*
 * A predicate a caller can use to accept or reject a cloud message.
 */
package sdk.main;

public interface CloudMessageFilter {
    /**
     * 过滤云控消息
     */
    boolean accept(CloudMessage msg);
}
