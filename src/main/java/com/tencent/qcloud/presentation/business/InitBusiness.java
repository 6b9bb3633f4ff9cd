package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * IM setup at app start; logLevel is a TIMLogLevel ordinal.
 */
public class InitBusiness {

    public static void start(Context context, int logLevel) {
        // logLevel must be from 0 to values().length - 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
    }
}
