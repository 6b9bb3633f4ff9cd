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
    public void onFailure(Call<ResponseBody> paramCall, Throwable paramThrowable)
    {

    }

    @Override
    public void onResponse(Call<ResponseBody> paramCall, Response<ResponseBody> paramResponse) {

    }
}
