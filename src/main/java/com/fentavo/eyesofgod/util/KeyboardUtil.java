/*
 * Hides the soft keyboard attached to the activity's focused view.
 */
package com.fentavo.eyesofgod.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	/**
	 * 隐藏软键盘，调用方须确认当前有焦点控件
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, and a flags value of 0 requests no special
		// hide behaviour.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
}
