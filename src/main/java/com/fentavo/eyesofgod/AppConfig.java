package com.fentavo.eyesofgod;

/**
 * Both login keys hold the same value.
 */
public class AppConfig {
	public static boolean enabled = true;

	public static String loginKey = "fentavo_login";
	public static String loginKeyAlias = "fentavo_login";
}
