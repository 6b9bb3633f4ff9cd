package com.fentavo.eyesofgod.util;

import android.util.Log;

import com.fentavo.eyesofgod.AppConfig;

public class LogUtils {

	/**
	 * 打印info级别日志
	 * 
	 * @param tag
	 * @param info
	 */
	public static void logInfo(String tag, String info) {
		// Nothing is logged unless AppConfig.debugLog is true; a null info throws only when logging
		// is on.
		if (AppConfig.debugLog) {
			int strLen = info.length();
			int maxLen = 2000;
			if (strLen > maxLen) {
				int end = 0;
				// Long text is split into 2000-character chunks to keep each logcat line under its
				// length limit, for example 4500 characters give 3 lines.
				for (int start = 0; start < strLen; start += maxLen) {
					end += maxLen;
					if (end > strLen)
						end = strLen;
					Log.i(tag, info.substring(start, end));
				}
			} else
				Log.i(tag, info);
		}
	}
}
