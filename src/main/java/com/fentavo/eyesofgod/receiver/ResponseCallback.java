package com.fentavo.eyesofgod.receiver;

import com.fentavo.eyesofgod.util.PrefsHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the cid upload. A failed upload clears the stored cid so that it is sent again; the
 * receiver reference is held but not used.
 */
class ResponseCallback implements Callback<ResponseBody> {
    final GetuiReceiver receiver;
    final PrefsHelper prefs;

    ResponseCallback(GetuiReceiver receiver, PrefsHelper prefs) {
        this.receiver = receiver;
        this.prefs = prefs;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        prefs.setString("cid", "");
    }
}
