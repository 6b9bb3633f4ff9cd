/*
 * Payment screen for a fixed product. It reads price, product id, driver id and subject from the
 * intent, shows subject and price, and places an order when submit is tapped, with empty
 * intermediary and beater ids. It closes only when the query reports the order paid.
 */
package com.fentavo.eyesofgod.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.ToastUtils;

/**
 * 攻略服务支付页，由首页的支付对话框打开
 */
public class PayActivity extends BasePayActivity implements View.OnClickListener {
    private String price;
    private String productId;
    private String oldDriverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Must be set before any order is placed, because OrderCallback shows its messages through
        // this toast.
        toast = new ToastUtils(this);
        Intent intent = getIntent();
        price = intent.getStringExtra("order_price");
        productId = intent.getStringExtra("product_id");
        oldDriverId = intent.getStringExtra("oldDriverId");
        ((TextView) findViewById(R.id.pay_subject)).setText(intent.getStringExtra("order_subject"));
        ((TextView) findViewById(R.id.pay_price)).setText("￥" + price);
        findViewById(R.id.pay_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap places a fresh order with a new trade number, even if an earlier order is still
        // pending.
        placeOrder(productId, price, "", "", oldDriverId);
    }

    @Override
    void onOrderState(boolean paid) {
        if (paid) {
            toast.showNewToast("支付成功");
            finish();
        } else {
            // The screen stays open after an unpaid result, so the user can tap submit again.
            toast.showNewToast("订单未支付");
        }
    }
}
