/*
 * Handles the cancel button of the login dialog by dismissing that dialog. The fragment reference
 * it holds is not read.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final HomeFragment fragment;

    CancelClickListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
