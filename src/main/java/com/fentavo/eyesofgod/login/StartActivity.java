/*
 * Splash screen. onCreate logs the display metrics, turns on analytics debug mode, and from API 23
 * asks for the phone state and storage permissions not yet granted. Once they are granted, or at
 * once when none are missing or on older APIs, initServices starts the friendship and group event
 * singletons and posts the delayed jump to MainActivity. The static imLogin builds a TIM user from
 * AppConfig2 and passes the result to ImLoginCallback.
 */
package com.fentavo.eyesofgod.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.LogUtils;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {
    /**
     * Cleared in onDestroy and read by SplashJumpRunnable when the delay ends.
     */
    boolean active = true;
    /**
     * Created in the activity's constructor on the main thread, so the Handler binds to the main
     * Looper and posted runnables run there.
     */
    private Handler handler = new Handler();

    private void initServices() {
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
        // The jump fires 2000 ms later. The runnable is not removed from the handler, so the
        // active flag decides whether it acts.
        handler.postDelayed(new SplashJumpRunnable(this), 2000);
    }
    /**
     * Logs in to the IM service using the user id and signature held in AppConfig2, which
     * RegisterCallback fills in after registration.
     */
    public static void imLogin(final Context context) {
        // The log line only prints when a signature exists. The login below still runs with
        // whatever AppConfig2.userSig holds, null included.
        if (AppConfig2.userSig != null) {
            Log.e("usersig", AppConfig2.userSig);
        }
        TIMUser user = new TIMUser();
        user.setAccountType("8192");
        user.setAppIdAt3rd(AppConfig2.imAppId);
        user.setIdentifier(AppConfig2.userId);
        TIMManager.getInstance().login(1400017306, user, AppConfig2.userSig, new ImLoginCallback(
            context));
    }
    private final int mode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // 获取手机屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtils.logInfo("TAG", "手机宽度:" + dm.widthPixels + ",手机高度:" + dm.heightPixels +",手机密度:" + dm.density+",密度:" + dm.densityDpi);
        // 友盟
        MobclickAgent.setDebugMode(true);
        List<String> permissions = new ArrayList<>();
        // Runtime permission checks apply from API 23. Below that, install-time grants let
        // services start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                initServices();
            } else {
                // Request code 0 matches the case handled in onRequestPermissionsResult.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        } else {
            initServices();
        }
    }
    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends does not open the main screen.
        active = false;
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Only grantResults[0] is tested. If both permissions were requested and just the
                // second is denied, services still start. An empty result array counts as denied
                // and closes the splash.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initServices();
                } else {
                    Toast.makeText(this, getString(R.string.reqpermission), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
