/*
 * Keeps the application context and one Toast that obtainToast and obtainLongToast create once and
 * then retarget with new text and duration, so repeated show calls reuse the same Toast object.
 * createToast and showNewToast build a fresh Toast each time and leave the shared one untouched.
 */
package com.fentavo.eyesofgod.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
	private Context appContext;
	private Toast toast;
	
	public ToastUtils(Context context)
	{
		// The application context, not the one passed in, is stored and used for every Toast this
		// helper makes.
		appContext = context.getApplicationContext();
	}
	
	public Toast obtainToast(int resid)
	{
		if (toast == null)
			toast = Toast.makeText(appContext, resid, Toast.LENGTH_SHORT);
		else {
			toast.setText(resid);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		
		return toast;
	}
	
	/**
	 * 获取可复用的短吐司
	 * 
	 * @param info
	 */
	public Toast obtainToast(String info) {
		if (toast == null) {
			toast = Toast.makeText(appContext, info, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		return toast;
	}
	
	/**
	 * 获取可复用的长吐司
	 * 
	 * @param info
	 */
	public Toast obtainLongToast(String info) {
		if (toast == null) {
			toast = Toast.makeText(appContext, info, Toast.LENGTH_LONG);
		}
		else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		return toast;
	}
	
	public void showToast(int resid)
	{
		obtainToast(resid).show();
	}
	
	public Toast createToast(String info)
	{
		return Toast.makeText(appContext, info, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示可复用的短吐司
	 * 
	 * @param info
	 */
	public void showShortToast(String info) {
		obtainToast(info).show();
	}

	/**
	 * 显示可复用的长吐司
	 * 
	 * @param info
	 */
	public void showLongToast(String info) {
		obtainLongToast(info).show();
	}

	/**
	 * 显示不可复用的吐司
	 * 
	 * @param info
	 */
	public void showNewToast(String info) {
		createToast(info).show();
	}
}
