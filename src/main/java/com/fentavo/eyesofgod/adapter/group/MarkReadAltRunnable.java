/*
 * Reports one article as read for the current user and runs on a new thread from the no-access
 * tryMarkRead branch of AdviceItemClickListener. It builds an ApiService from the adapter's
 * activity, calls readAdvice with the advice id, AppConfig2.userId and the article's old driver
 * id, then enqueues the call so the reply goes to MarkReadAltCallback.
 */
package com.fentavo.eyesofgod.adapter.group;

import com.fentavo.eyesofgod.AppConfig2;

import app.network.ApiService;
import app.network.RetrofitProvider;
import okhttp3.ResponseBody;
import retrofit2.Call;

class MarkReadAltRunnable implements  Runnable
{

    final AdviceItemClickListener listener;

    final int position;

    MarkReadAltRunnable(AdviceItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void run()
    {
        ApiService apiClient = RetrofitProvider.createService(this.listener.adapter.activity,
                ApiService.class);
        String string = AppConfig2.userId;
        // The position is resolved against the child adapter only when run executes, so it reads
        // whatever article sits at that index then.
        Call<ResponseBody> call = apiClient.readAdvice(listener.childAdapter.getAdvice(this.position)
                .getAdviceId(), string, listener.childAdapter.getAdvice(position).getOldDriverId());
        call.enqueue(new MarkReadAltCallback(MarkReadAltRunnable.this));
    }
}
