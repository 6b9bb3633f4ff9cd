/*
 * Handles the reply to a load-more request. It stops the pull indicator, appends the groups parsed
 * from the body's value field to the fragment's items, and refreshes the adapter with the whole
 * list.
 */
package com.fentavo.eyesofgod.fragment.tab;

import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;
import com.fentavo.eyesofgod.util.JsonUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MoreItemsCallback implements Callback<ResponseBody> {
    final HomeFragment fragment;

    MoreItemsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.fragment.itemList.onRefreshComplete();
        try {
            // A null body or a bad payload throws here and is caught, so nothing is appended.
            String dataStr = com.alibaba.fastjson.JSONObject.parseObject(response.body().string()).getString("value");
            this.fragment.items.addAll(JsonUtils.fromJsonList(dataStr, AdviceDayGroup.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs directly in this callback rather than through handler, and it still runs after a
        // parse failure.
        this.fragment.adapter.setAdviceGroups(this.fragment.items);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.fragment.itemList.onRefreshComplete();
    }
}
