package com.fentavo.eyesofgod;

/**
 * Both login keys hold the same value.
 */
public class AppConfig {
	public static boolean enabled = true;

	public static String loginKey = "fentavo_login";
	public static String loginKeyAlias = "fentavo_login";

	// 服务器地址，可由系统属性 server.url 指定
	public static final String serverUrl = System.getProperty("server.url", "http://203.0.113.20/");
	// 文章页地址，可由系统属性 web.url 指定
	public static final String webUrl = System.getProperty("web.url", "http://203.0.113.10/");
}
