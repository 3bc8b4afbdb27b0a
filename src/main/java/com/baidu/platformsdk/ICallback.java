/*
 * Generic result callback carrying a code, a description and typed extra data.
 */
package com.baidu.platformsdk;

/**
 * SDK 通用的结果回调：结果码、描述与附带数据。
 */
public interface ICallback<T> {

    void onCallback(int resultCode, String resultDesc, T extraData);
}
