/*
 * Mutable settings that start the SDK, filled by BDGameSDK.init from BDGameSDKSetting. Only appId,
 * appKey and runMode are copied there, so every other field keeps its Java default unless some
 * other code sets it. runMode starts as DOMAIN_ONLINE, so a config built without setRunMode
 * targets the online servers.
 */
package api.common.model;

/**
 * SDK 初始化配置（由 BDGameSDKSetting 转换而来）。
 */
public class SdkConfig {

    /**
     * 服务器环境。
     */
    public enum RunMode {
        DOMAIN_ONLINE, DOMAIN_DEBUG
    }

    private long appId;
    private String appKey;
    private String signKey;
    /**
     * Stays DOMAIN_ONLINE unless setRunMode is called. init passes DOMAIN_DEBUG only for
     * Domain.DEBUG.
     */
    private RunMode runMode = RunMode.DOMAIN_ONLINE;
    private boolean logEnabled;
    private int uidPreferType;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public RunMode getRunMode() {
        return runMode;
    }

    public void setRunMode(RunMode runMode) {
        this.runMode = runMode;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public int getUidPreferType() {
        return uidPreferType;
    }
}
