/*
 * Thin wrappers over fastjson that catch and print any exception instead of throwing it. On
 * failure fromJson gives null, getJsonString gives an empty string and fromJsonList gives an empty
 * list.
 */
package com.fentavo.eyesofgod.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	/**
	 * @category 将json转化成bean
	 * @param text
	 *            json字符串
	 * @param clazz
	 *            需要转化成的bean类
	 */
	public static <T> T fromJson(String text, Class<T> clazz) {
		T data = null;
		try {
			data = JSONObject.parseObject(text, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public static String getJsonString(String field,String text){
		String result = "";
		try {
			JSONObject js = JSONObject.parseObject(text);
			// A field absent from the object yields null here, not the empty default.
			result = js.getString(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	/**
	 * Json反序列化
	 */
	public static <T> List<T> fromJsonList(String jsonStr,Class<T> clsT){
		List<T> data = null;
		try {
			data = JSONArray.parseArray(jsonStr,clsT);
		} catch (Exception ex) {
			ex.printStackTrace();
			data = new ArrayList<T>();
		}

		return data;
	}
}
