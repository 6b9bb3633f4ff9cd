/*
 * Handles the year-plan button of the pay dialog. It opens PayActivity with the fixed year price
 * and product id plus details from the order, then closes the dialog.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fentavo.eyesofgod.model.advice.Advice;
import com.fentavo.eyesofgod.pay.PayActivity;

class YearPayClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    final Advice order;

    final String nickImgUrl;

    final Dialog dialog;

    YearPayClickListener(HomeFragment fragment, Advice order, String str, Dialog dialog) {
        this.fragment = fragment;
        this.order = order;
        this.nickImgUrl = str;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
        intent.putExtra("order_price", "18");
        // Unlike the season button, the subject and body come from the order's author name rather
        // than a passed-in nick.
        intent.putExtra("order_subject", order.getAuthorName() + "攻略包年服务");
        intent.putExtra("order_body", order.getAuthorName() + "攻略包年服务");
        intent.putExtra("oldDriverId", order.getOldDriverId());
        intent.putExtra("product_id", "N");
        // The image URL that the pay dialog received is passed on unchanged as order_img.
        intent.putExtra("order_img", nickImgUrl);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
