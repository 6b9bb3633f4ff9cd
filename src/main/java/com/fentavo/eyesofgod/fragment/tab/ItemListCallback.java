/*
 * Handles the reply to a first-page list request. It stops the pull indicator, replaces the
 * fragment's items with the groups parsed from the body's value field, and then posts
 * ItemListRunnable to give them to the adapter.
 */
package com.fentavo.eyesofgod.fragment.tab;

import java.util.ArrayList;

import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;
import com.fentavo.eyesofgod.util.JsonUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ItemListCallback implements Callback<ResponseBody> {
    final HomeFragment fragment;

    ItemListCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Runs before anything else so the pull indicator stops even when the body is missing or
        // cannot be parsed.
        this.fragment.itemList.onRefreshComplete();
        try {
            if (response.body() == null) {
                // A null body returns before the runnable is posted, so the list on screen stays
                // as it was.
                return;
            }
            String dataStr = com.alibaba.fastjson.JSONObject.parseObject(response.body().string()).getString("value");
            this.fragment.items = (ArrayList) JsonUtils.fromJsonList(dataStr, AdviceDayGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also runs after a parse error, when it refreshes the adapter with the previous items
        // unchanged.
        this.fragment.handler.post(new ItemListRunnable(this));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.fragment.itemList.onRefreshComplete();
    }
}
