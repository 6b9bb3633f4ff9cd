/*
 * Wraps one private SharedPreferences file named by AppConfig.loginKey, with a single Editor
 * created in the constructor and reused by every setter; each setter commits synchronously.
 * Readers fall back to an empty string, 0 or false when a key is absent. saveUserInfo writes four
 * login keys in one commit, and getToken and getUserName read two of them back.
 */
package com.fentavo.eyesofgod.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavo.eyesofgod.AppConfig;

public class PrefsHelper {
	
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	private static PrefsHelper instance;
	
	
	
	/**
	 * Lazily built with double-checked locking; only the context from the first call is used, and
	 * later ones are ignored. The public constructor still allows separate instances.
	 */
	public static PrefsHelper getInstance(Context context)
	{
		if (instance == null) {
			synchronized (PrefsHelper.class) {
				if (instance == null) {
					instance = new PrefsHelper(context);
				}
			}
		}
		return instance;
	}
	
	public PrefsHelper(Context context) {
		preferences = context.getSharedPreferences(
				AppConfig.loginKey, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public String getToken() {
		return getStringOrDefault("token", "");
	}

	/**
	 * 获取shareperferences
	 * @param key
	 */
	public String getString(String key) {
		return preferences.getString(key, "");
	}
	
   /**
 * 设置Long型持久数据
 * @param key
 * @param value
 */
public void setLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }
	
	public void setString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	
	public void saveUserInfo(String userName,String userid, String token,String usersig) {
		editor.putString("userName", userName);
		editor.putString("userid", userid);
		editor.putString("token", token);
		editor.putString("usersig", usersig);
		editor.commit();
	}
	
	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public String getStringOrDefault(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	
	public void clearToken(){
		// The token is overwritten with an empty string rather than removed, so getToken returns
		// an empty string either way.
		editor.putString("token", "");
		editor.commit();
	}
	
	public String getUserName(){
	    return getStringOrDefault("userName", "");
	}
	
	public boolean getBoolean(String key)
	{
		return preferences.getBoolean(key, false);
	}
}
