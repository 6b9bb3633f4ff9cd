/*
 * Runs one-time startup work through a lazily created singleton. initialize first copies the
 * device MAC address, lower-cased device id, channel meta-data and version name, plus the saved
 * token and user name from PrefsHelper, into static fields of AppConfig2. It then configures the
 * global ImageLoader. The memory cache is sized from the app's per-process memory class.
 */
package com.fentavo.eyesofgod;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppInitializer {
    // 初始化工作
    private static AppInitializer instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static AppInitializer getInstance(){
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if(instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Code that reads these AppConfig2 fields sees empty or stale values until this has run;
     * initialize calls it before setting up the image loader.
     */
    private void collectDeviceInfo(Context context){
        AppConfig2.mac = getMacAddress(context);
        AppConfig2.imei = getDeviceId(context);
        AppConfig2.channel = getChannelName(context);
        AppConfig2.version = getVersionName(context);

        PrefsHelper session = PrefsHelper.getInstance(context);
        AppConfig2.token = session.getToken();
        AppConfig2.username = session.getUserName();
    }

    private String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        // Stays empty when the package lookup fails, so the caller gets "" rather than null in
        // that case.
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return  version;
    }

    private String getChannelName(Context mContext) {
        String channelName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the UMENG_CHANNEL entry from the manifest meta-data; if that key is absent,
            // Bundle.getString returns null, not the "" default.
            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * 获取编号
     */
    private String getDeviceId(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // Any id that StringUtils does not treat as non-empty is replaced by "". A non-empty id is
        // lower-cased.
        if (StringUtils.isNotEmpty(deviceId)) {
            deviceId = deviceId.toLowerCase();
        } else {
            deviceId = "";
        }

        return deviceId;
    }

    /**
     * 获取MAC地址
     */
    private String getMacAddress(Context context) {

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns the address straight from the current Wi-Fi connection info, with no fallback
        // for a null or empty value.
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Needs a Context that can supply the telephony, Wi-Fi and activity system services.
     */
    public void initialize(Context context){
        collectDeviceInfo(context);

        initImageLoader(context);
    }

    public void initImageLoader(Context context) {
        int memoryCacheSize;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // Uses 8% of the memory class, converted from megabytes to bytes. For a 64 MB class:
            // 64 × 0.08 × 1024 × 1024 = 5,368,709.12, which rounds to 5,368,709 bytes.
            memoryCacheSize = Math.round(memoryClass * 0.08f * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to a fixed 4 MB (4,194,304 bytes) when the activity service or its memory
            // class cannot be read.
            memoryCacheSize = 1024 * 1024 * 4;
        }

        // Three loader threads take tasks in FIFO order, only one decoded size per image is kept
        // in memory, and the disk cache is capped at 50 MB and 100 files named by hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build()
                ;
        // Installs this configuration on the process-wide ImageLoader singleton.
        ImageLoader.getInstance().init(config);
    }
}
