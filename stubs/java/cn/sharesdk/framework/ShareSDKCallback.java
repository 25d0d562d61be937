/*
 * Stand-in for ShareSDK's answer to a question such as "is the client app installed".
 */
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T value);
}
