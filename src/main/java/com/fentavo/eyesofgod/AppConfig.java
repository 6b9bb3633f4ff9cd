/*
 * Holds process-wide static settings: a debug-log switch, two login key strings, and the server
 * and article base addresses, which are read once from system properties when the class loads.
 */
package com.fentavo.eyesofgod;

public class AppConfig {
	// 调试日志开关（含网络请求与应答的全文），发布版本保持关闭
	public static boolean debugLog = false;

	public static String loginKey = "fentavo_login";
	public static String loginKeyAlias = "fentavo_login";

	// 服务器地址，可由系统属性 server.url 指定
	public static final String serverUrl = System.getProperty("server.url", "https://203.0.113.20/");
	// 文章页地址，可由系统属性 web.url 指定
	public static final String webUrl = System.getProperty("web.url", "http://203.0.113.10/");
}
