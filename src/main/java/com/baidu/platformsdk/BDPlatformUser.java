/*
 * Holds the logged-in user exposed to games: a display name, a guest flag and an account type
 * mapped once from an integer code in the constructor.
 */
package com.baidu.platformsdk;

/**
 * 对外公开的当前登录用户。
 */
public class BDPlatformUser {

    /**
     * 用户类型（帐号类型 0 百度，1 多酷，2 91）。
     */
    public enum UserType {
        Baidu, _91, Duoku
    }

    private final String displayName;
    private final boolean guest;
    private final UserType userType;

    public BDPlatformUser(String displayName, boolean guest, int accountType) {
        this.displayName = displayName;
        this.guest = guest;
        // Code 1 gives Duoku, 2 gives _91, and every other value, including 0 and unknown codes,
        // falls back to Baidu.
        this.userType = accountType == 1 ? UserType.Duoku : accountType == 2 ? UserType._91 : UserType.Baidu;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * 非百度帐号（多酷、91）的用户。
     */
    public boolean isThirdPartyUser() {
        return userType != UserType.Baidu;
    }

    public UserType getUserType() {
        return userType;
    }
}
