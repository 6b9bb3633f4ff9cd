// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
