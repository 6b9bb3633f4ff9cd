/*
 * A CommonDialog whose content is replaced by layout dialog_loading: a spinning LoadingImageView
 * above a message that setMessage can change. Its dismiss acts only while the dialog is showing
 * and swallows any exception, so it can be called more than once.
 */
package com.fentavo.eyesofgod.dialog;

import android.content.Context;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;

public class LoadingDialog extends CommonDialog {
  private String message;
  private TextView messageView;
  private LoadingImageView loadingImage;

  public LoadingDialog(Context context, String message) {
    super(context);
    this.message = message;
    // This private bindViews is not an override; super(context) has already run CommonDialog's own
    // bindViews on the common layout.
    bindViews();
  }

  private void bindViews() {
    setContentView(R.layout.dialog_loading);
    loadingImage = (LoadingImageView) findViewById(R.id.loadingImage);
    messageView = (TextView) findViewById(R.id.txt);
    loadingImage.restartAnimation();
    messageView.setText(message);
  }

  public void setMessage(String message) {
    this.message = message;
    messageView.setText(this.message);
  }

  @Override
  public void dismiss() {
    try {
      if (isShowing()) {
        super.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
