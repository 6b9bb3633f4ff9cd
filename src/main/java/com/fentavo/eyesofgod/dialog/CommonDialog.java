/*
 * Builds a cancelable dialog from layout dialog_common with an optional title row, a divider, a
 * message area and three buttons. The constructor sets the layout, binds the views, then points
 * all three buttons at this object's onClick. onClick forwards each tap to the matching
 * DialogInterface listener given through the setters. Listeners can be set or replaced at any time
 * before a tap, because onClick reads them only when the tap arrives.
 */
package com.fentavo.eyesofgod.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentavo.eyesofgod.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

  private Context context;
  private LinearLayout contentLayout;
  private LinearLayout headerLayout;
  private LinearLayout titleLayout;
  private HandyTextView titleText;
  private View divider;
  private LinearLayout messageLayout;
  private HandyTextView messageText;
  private LinearLayout buttonLayout;
  private Button positiveButton;
  private Button negativeButton;
  private Button neutralButton;
  /**
   * Each may stay null, and then a tap on that button does nothing; no tap closes the dialog
   * unless its listener calls dismiss.
   */
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnClickListener negativeListener;
  private DialogInterface.OnClickListener neutralListener;

  public CommonDialog(Context context) {
    super(context, R.style.dialog_70);
    this.context = context;
    // The layout must be set before bindViews, because findViewById searches this dialog's
    // content. bindListeners needs the buttons that bindViews has found.
    setContentView(R.layout.dialog_common);
    bindViews();
    bindListeners();
    // The back key and a touch outside the window both cancel the dialog.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  private void bindViews() {
    contentLayout = (LinearLayout) findViewById(R.id.ll_common_dialog_content);
    headerLayout = (LinearLayout) findViewById(R.id.ll_common_dialog_header);
    titleLayout = (LinearLayout) findViewById(R.id.ll_common_dialog_title);
    titleText = (HandyTextView) findViewById(R.id.tv_common_dialog_title);
    divider = findViewById(R.id.ll_common_dialog_line);
    messageLayout = (LinearLayout) findViewById(R.id.ll_common_dialog_message);
    messageText = (HandyTextView) findViewById(R.id.tv_common_dialog_message);
    buttonLayout = (LinearLayout) findViewById(R.id.ll_common_dialog_buttons);
    positiveButton = (Button) findViewById(R.id.btn_common_dialog_positive);
    negativeButton = (Button) findViewById(R.id.btn_common_dialog_negative);
    neutralButton = (Button) findViewById(R.id.btn_common_dialog_neutral);

    // Content and divider start visible; callers hide the divider with
    // setDividerVisibility(View.GONE).
    contentLayout.setVisibility(View.VISIBLE);
    setDividerVisibility(View.VISIBLE);
  }

  private void bindListeners() {
    positiveButton.setOnClickListener(this);
    negativeButton.setOnClickListener(this);
    neutralButton.setOnClickListener(this);
  }

  public void setDividerVisibility(int visibility) {
    divider.setVisibility(visibility);
  }

  public void setPositiveListener(DialogInterface.OnClickListener listener) {
    positiveListener = listener;
  }

  public void setNegativeListener(DialogInterface.OnClickListener listener) {
    negativeListener = listener;
  }

  public void setNeutralListener(DialogInterface.OnClickListener listener) {
    neutralListener = listener;
  }

  /**
   * Listeners get this dialog and 0, 1 or 2 for positive, negative or neutral.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_common_dialog_positive:
        if (positiveListener != null) {
          positiveListener.onClick(this, 0);
        }
        break;
      case R.id.btn_common_dialog_negative:
        if (negativeListener != null) {
          negativeListener.onClick(this, 1);
        }
        break;
      case R.id.btn_common_dialog_neutral:
        if (neutralListener != null) {
          neutralListener.onClick(this, 2);
        }
        break;
      default:
        break;
    }
  }

  @Override public void setTitle(CharSequence title) {
    // A null title hides the whole title row, while an empty string keeps the row visible with no
    // text.
    if (title != null) {
      titleLayout.setVisibility(View.VISIBLE);
      titleText.setText(title);
    } else {
      titleLayout.setVisibility(View.GONE);
    }
  }
}
