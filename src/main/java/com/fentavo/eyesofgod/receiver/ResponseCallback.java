package com.fentavo.eyesofgod.receiver;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the cid upload. Both outcomes are ignored, and the receiver reference is held but
 * not used.
 */
class ResponseCallback implements Callback<ResponseBody> {
    final GetuiReceiver receiver;

    ResponseCallback(GetuiReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
