/*
 * Handles the team-order list request from TeamOrderFragment: both outcomes end the
 * pull-to-refresh animation, and a response with errorcode "0" is parsed from its entity field
 * into TeamOrder items that replace the adapter contents, while any other code shows the entity
 * text as a toast.
 */
package com.fentavo.eyesofgod.fragment.tab;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.fentavo.eyesofgod.model.advice.TeamOrder;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.UiUtils;

class TeamOrderCallback implements Callback<ResponseBody> {
	final TeamOrderFragment fragment;

	TeamOrderCallback(TeamOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Call<ResponseBody> arg0, Throwable e) {
        // Failures only stop the refresh animation; no toast is shown.
        fragment.listView.onRefreshComplete();
	}

	@Override
    public void onResponse(Call<ResponseBody> arg0, Response<ResponseBody> response) {
        fragment.listView.onRefreshComplete();
        try {
            UiUtils.dismissLoading();
            // A null body, which Retrofit gives for non-success HTTP codes, throws here and lands
            // in the catch, so the list stays unchanged.
            String body = response.body().string();
            String errorCode = JsonUtils.getJsonString("errorcode", body);
            String entity = JsonUtils.getJsonString("entity", body);
            if("0".equals(errorCode)){
                ArrayList<TeamOrder> orders = (ArrayList<TeamOrder>) JsonUtils.fromJsonList(entity, TeamOrder.class);
                fragment.adapter.setItems(orders);
            } else {
                fragment.toast.showNewToast(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
