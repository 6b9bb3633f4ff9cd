/*
 * Handles the season-plan button of the pay dialog. It opens PayActivity with the order details as
 * string extras and then closes the dialog.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fentavo.eyesofgod.model.advice.Advice;
import com.fentavo.eyesofgod.pay.PayActivity;

class SeasonPayClickListener implements View.OnClickListener {
    final com.fentavo.eyesofgod.fragment.tab.HomeFragment fragment;

    final String nick;

    final Advice order;

    final String nickImgUrl;

    final Dialog dialog;

    SeasonPayClickListener(com.fentavo.eyesofgod.fragment.tab.HomeFragment homeFragment, String str, Advice advice, String str2, Dialog dialog) {
        this.fragment = homeFragment;
        this.nick = str;
        this.order = advice;
        this.nickImgUrl = str2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
        // The price and product id are fixed strings for the season plan; the year button sends
        // its own values.
        intent.putExtra("order_price", "6");
        // The subject and body both use the nick given to the dialog; for example, nick "A" gives
        // "A攻略包季服务" for each.
        intent.putExtra("order_subject", nick + "攻略包季服务");
        intent.putExtra("order_body", nick + "攻略包季服务");
        // oldDriverId is the one extra here that is read from the order itself.
        intent.putExtra("oldDriverId", order.getOldDriverId());
        intent.putExtra("product_id", "J");
        intent.putExtra("order_img", nickImgUrl);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
