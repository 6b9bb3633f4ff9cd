/*
 * Payment screen where the user types the amount. A valid positive amount is sent as the order
 * price with the intermediary and beater ids from the intent and an empty product id; when the
 * query reports payment, the parsed amount is returned as the activity result and the screen
 * closes.
 */
package com.fentavo.eyesofgod.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.ToastUtils;

/**
 * 聊天室付款页：用户输入金额，支付成功后把金额（cash）返回给 ChatActivity
 */
public class PayActivity2 extends BasePayActivity implements View.OnClickListener {
    private EditText amountInput;
    private String intermediaryUserId;
    private String beaterUserId;
    /**
     * Set on each tap and returned in the result; it holds the value parsed on the last tap.
     */
    private double cash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2);
        toast = new ToastUtils(this);
        Intent intent = getIntent();
        intermediaryUserId = intent.getStringExtra("intermediaryUserId");
        beaterUserId = intent.getStringExtra("beaterUserId");
        ((TextView) findViewById(R.id.pay_subject)).setText(intent.getStringExtra("order_subject"));
        amountInput = (EditText) findViewById(R.id.pay_amount);
        findViewById(R.id.pay_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is sent as the price while cash holds its parsed value: "12.50" sends
        // "12.50" and sets cash to 12.5.
        String amount = amountInput.getText().toString().trim();
        try {
            cash = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            // Unparseable input such as "abc" or an empty field becomes 0, which the check below
            // rejects, just as it rejects "-3".
            cash = 0;
        }
        if (cash <= 0) {
            toast.showNewToast("请输入正确的金额");
            return;
        }
        placeOrder("", amount, intermediaryUserId, beaterUserId, "");
    }

    @Override
    void onOrderState(boolean paid) {
        if (paid) {
            Intent data = new Intent();
            // Returned under the key "cash" as a double extra with RESULT_OK.
            data.putExtra("cash", cash);
            setResult(RESULT_OK, data);
            finish();
        } else {
            toast.showNewToast("订单未支付");
        }
    }
}
