/*
 * Forwards taps on a MessageDialog's confirm and cancel views to that dialog's DialogCallback. It
 * reads the callback at tap time, so the callback must be set before any tap arrives.
 */
package com.fentavo.eyesofgod.dialog;

import android.view.View;

import com.fentavo.eyesofgod.R;

class DialogClickListener implements View.OnClickListener {
  final MessageDialog dialog;

  DialogClickListener(MessageDialog dialog){this.dialog=dialog;}

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_confirm: {
                dialog.listener.doConfirm();
            }
            break;
            case R.id.button_cancel: {
                dialog.listener.doCancel();
            }
            break;
            default:
                break;
        }
    }
}
