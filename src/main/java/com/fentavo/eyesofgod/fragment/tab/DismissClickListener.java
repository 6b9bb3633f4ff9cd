/*
 * Handles the cancel button of the pay dialog by dismissing the dialog it was built with. The
 * stored fragment is not read here.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final HomeFragment fragment;

    DismissClickListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
