/*
 * Base Activity that logs the class name of each subclass as it is created and keeps a reference
 * to itself in mActivity for subclasses. It reports resume and pause, and page start and end, to
 * MobclickAgent, using the subclass's simple name as the page name.
 */
package com.fentavo.eyesofgod;

import android.app.Activity;
import android.os.Bundle;

import com.fentavo.eyesofgod.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.logInfo("BaseActivity", "进入activity:" + getClass().getName());
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

}
