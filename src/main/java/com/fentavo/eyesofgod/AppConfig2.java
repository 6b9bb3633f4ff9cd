/*
 * Process-wide static fields holding the device identity and the logged-in user's session values,
 * which other classes read and write directly.
 */
package com.fentavo.eyesofgod;

/**
 * 运行时的设备信息和登录用户信息
 */
public class AppConfig2 {
    public static String channel;
    public static String token;
    public static String version;
    public static String mac;
    public static String imei;
    /**
     * Only imeiSuffix and imAppId start with values; the other strings stay null until assigned,
     * and serverTime starts at 0.
     */
    public static String imeiSuffix = "";
    public static String username;
    public static String nickname;
    // 账号创建时间，毫秒
    public static String createTime;
    public static String userId;
    public static String userSig;
    public static String accountId;
    public static String tokenUserId;
    public static String imAppId = "1400017306";
    public static String actionType;
    // 服务器时间，秒
    public static long serverTime;
}
