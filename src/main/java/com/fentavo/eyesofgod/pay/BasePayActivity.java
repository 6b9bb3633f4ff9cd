/*
 * Holds the order flow shared by the pay screens. placeOrder creates a new trade number, shows a
 * loading dialog and sends the order; OrderCallback then calls queryOrder with that same trade
 * number, and the query result reaches the subclass through onOrderState. Subclasses must set
 * toast before ordering, since the callback shows its messages through it.
 */
package com.fentavo.eyesofgod.pay;

import app.network.ApiService;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.util.DateUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import java.util.Date;

/**
 * 下单后查询支付结果，PayActivity 和 PayActivity2 共用
 */
abstract class BasePayActivity extends BaseActivity {
    ToastUtils toast;
    String outTradeNo;

    final void placeOrder(String productId, String price, String intermediaryUserId, String beaterUserId,
                          String oldDriverId) {
        // The time in milliseconds and the user id are concatenated as text: millis 123456 and
        // userId "42" give "12345642"; a null userId adds the text "null".
        outTradeNo = System.currentTimeMillis() + AppConfig2.userId;
        String body = PostBodyBuilder.getInstance().buildPayBody(productId, outTradeNo, price,
                DateUtils.formatDateTime(new Date()), AppConfig2.userId, intermediaryUserId, beaterUserId, oldDriverId);
        UiUtils.showLoading(this, "下单中...");
        RetrofitProvider.createService(this, ApiService.class).placeOrder(body).enqueue(new OrderCallback(this, false));
    }

    final void queryOrder() {
        // Uses the trade number from the most recent placeOrder; before any order it is null.
        String body = PostBodyBuilder.getInstance().buildOrderQueryBody(outTradeNo);
        RetrofitProvider.createService(this, ApiService.class).queryOrder(body).enqueue(new OrderCallback(this, true));
    }

    /**
     * 查询到订单的支付状态
     */
    abstract void onOrderState(boolean paid);
}
