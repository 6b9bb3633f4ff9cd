/*
 * Handles the register button of the login dialog. It starts RegisterCheckPhoneActivity and then
 * closes the dialog, so when the user comes back from registering, the dialog is gone.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fentavo.eyesofgod.login.RegisterCheckPhoneActivity;

class RegisterClickListener implements View.OnClickListener {
    final Dialog dialog;
    final HomeFragment fragment;

    RegisterClickListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), RegisterCheckPhoneActivity.class));
        dialog.dismiss();
    }
}
