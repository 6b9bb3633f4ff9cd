// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
