/*
 * Receives the outcome of the read report sent by MarkReadAltRunnable; both methods are empty, so
 * success and failure alike leave local read flags and counts as they were.
 */
package com.fentavo.eyesofgod.adapter.group;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MarkReadAltCallback implements Callback<ResponseBody>
{
    final MarkReadAltRunnable markReadAlt;
    MarkReadAltCallback(MarkReadAltRunnable runnable) {
        markReadAlt = runnable;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }
}
