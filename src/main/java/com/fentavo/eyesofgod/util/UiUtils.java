/*
 * UI helpers for density conversion, one app-wide loading dialog and a check for whether this
 * app's activity tops the running task. showLoading and dismissLoading share the static
 * loadingDialog. showLoading creates a dialog only when none is showing and otherwise just updates
 * its message, and dismissLoading clears the field so the next show starts fresh.
 */
package com.fentavo.eyesofgod.util;

import android.app.ActivityManager;
import android.content.Context;

import com.fentavo.eyesofgod.dialog.LoadingDialog;

import java.util.List;

public class UiUtils {
	
	/**
	 * Convert Dp to Pixel
	 */
	public static int dpToPx(Context context, float dp)
	{
		 // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		 // plus 0.5 gives 5px.
		 float scale = context.getResources().getDisplayMetrics().density;
	     return (int) (dp * scale + 0.5f);
	}
	
    /**
     * Shared by all callers; it keeps the last dialog until dismissLoading finds it showing and
     * clears it.
     */
    private static LoadingDialog loadingDialog;
    
    /**
     * 关闭加载数据提示框
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * 显示加载数据提示框
     * @param context 内容
     * @param message 提示信息
     */
    public static void showLoading(Context context, String message) {
        try {
            if (context != null) {
                if (null == loadingDialog || !loadingDialog.isShowing()) {
                    // The constructor's message is replaced at once; a null or empty message falls
                    // back to the default wait text.
                    loadingDialog = new LoadingDialog(context, "请求提交中");
                    if (message != null && !"".equals(message))
                    {
                    	loadingDialog.setMessage(message);
                    }
                    else
                    {
                    	loadingDialog.setMessage( "加载中，请稍候...");
                    }
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                } else {
                    if (message != null && !"".equals(message))
                    {
                    	loadingDialog.setMessage(message);
                    }
                    else
                    {
                    	loadingDialog.setMessage( "加载中，请稍候...");
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    /**
     * 判断app是否正在前台运行
     * @param context
     */
    public static boolean isAppOnTop(Context context) {
        boolean result = false;
        try {
            String pkName = context.getPackageName();
            // The top activity must start with the package's first two segments, so package a.b.c
            // matches any activity under a.b. A package with fewer than two segments throws here
            // and is reported as false.
            String firstPackageName = pkName.split("\\.")[0];
            String secondPackageName = pkName.split("\\.")[1];
            String topActivityName = getTopActivityName(context);
            if(pkName != null && topActivityName != null && topActivityName.startsWith(firstPackageName+"."+secondPackageName))
            	return true;
        	else
        		return false;
        } catch (Exception e) {
            return result;
        }
    }
    
    public static String getTopActivityName(Context context){
      	// 获取正在运行的Tasks
    	ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	
    	// Only the top activity of at most one task is read; the result is null when the list is
    	// null or empty.
    	List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
    	
    	if (runningTasks != null && !runningTasks.isEmpty()) {
    		ActivityManager.RunningTaskInfo task = runningTasks.get(0);
    		String s = task.topActivity.getClassName();
    		return s;
    	}
    	return null;
    }
}
