/*
 * Generic result callback: a code, a description and typed extra data.
 */
package com.baidu.gamesdk;

/**
 * SDK对游戏的结果回调
 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
