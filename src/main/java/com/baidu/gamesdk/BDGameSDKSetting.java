/*
 * Mutable settings a game fills in before BDGameSDK.init. init reads appID, appKey and domain.
 * Defaults are RELEASE, PORTRAIT and ONLINE, so a setting with only an id and key targets the
 * online servers.
 */
package com.baidu.gamesdk;

/**
 * 游戏接入SDK时的初始化设置，init时转为SdkConfig
 */
public class BDGameSDKSetting {

    /**
     * 服务器环境
     */
    public enum Domain {
        RELEASE, DEBUG
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * 联网模式：弱联网时登录后的心跳延后发送
     */
    public enum SDKMode {
        ONLINE, WEAK_LINE
    }

    private long appID;
    private String appKey;
    private boolean enableAds;
    /**
     * Stays RELEASE unless setDomain is called; init maps RELEASE to DOMAIN_ONLINE.
     */
    private Domain domain = Domain.RELEASE;
    private Orientation orientation = Orientation.PORTRAIT;
    /**
     * No setter is shown, so getMode returns ONLINE.
     */
    private SDKMode mode = SDKMode.ONLINE;

    public long getAppID() {
        return appID;
    }

    public void setAppID(long appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEnableAds(boolean enableAds) {
        this.enableAds = enableAds;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public SDKMode getMode() {
        return mode;
    }
}
