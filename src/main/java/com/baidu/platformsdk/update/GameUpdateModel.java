/*
 * Immutable holder for one game update: the new version, where to download it and its description
 * text, all set once in the constructor.
 */
package com.baidu.platformsdk.update;

/**
 * 游戏更新信息：新版本号、下载地址与说明。
 */
public class GameUpdateModel {

    private final String version;
    private final String url;
    private final String description;

    public GameUpdateModel(String version, String url, String description) {
        this.version = version;
        this.url = url;
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
