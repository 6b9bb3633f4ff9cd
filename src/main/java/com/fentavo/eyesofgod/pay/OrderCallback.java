/*
 * Handles both the order reply and the query reply; the query flag picks what happens after a
 * successful errorcode.
 */
package com.fentavo.eyesofgod.pay;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下单（query 为 false）成功后接着查询订单；查询的结果交给页面
 */
class OrderCallback implements Callback<ResponseBody> {
    final BasePayActivity activity;
    final boolean query;

    OrderCallback(BasePayActivity activity, boolean query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit gives a null body for non-2xx responses, and the resulting exception lands
            // in the catch below, which shows the payment-failed toast.
            String body = response.body().string();
            String errorcode = JsonUtils.getJsonString("errorcode", body);
            String entity = JsonUtils.getJsonString("entity", body);
            // Any errorcode other than "0", including a missing one, shows the entity text as the
            // error message.
            if (!"0".equals(errorcode)) {
                UiUtils.dismissLoading();
                activity.toast.showNewToast(entity);
            } else if (!query) {
                // The loading dialog from placeOrder stays up through the query and is dismissed
                // only on the final branches.
                activity.queryOrder();
            } else {
                UiUtils.dismissLoading();
                // paid is read from the entity JSON, and only the exact string "true" counts as
                // paid.
                activity.onOrderState("true".equals(JsonUtils.getJsonString("paid", entity)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.dismissLoading();
            activity.toast.showNewToast("支付失败");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        UiUtils.dismissLoading();
        activity.toast.showNewToast(activity.getString(R.string.network_error));
    }
}
