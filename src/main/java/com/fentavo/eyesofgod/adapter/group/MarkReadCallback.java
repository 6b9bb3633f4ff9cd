/*
 * Receives the outcome of the read report sent by MarkReadRunnable; both methods are empty, so
 * neither a reply nor a failure changes the local read flags or counts.
 */
package com.fentavo.eyesofgod.adapter.group;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MarkReadCallback implements Callback<ResponseBody>
{

    final MarkReadRunnable markRead;

    MarkReadCallback(MarkReadRunnable markReadthread){
        this.markRead = markReadthread;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t)
    {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }
}
