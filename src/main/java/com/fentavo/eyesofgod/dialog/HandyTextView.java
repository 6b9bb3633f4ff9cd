/*
 * A TextView that never stores null text: its setText override swaps null for an empty string, and
 * the three constructors only pass through, so it works both from code and in inflated layouts.
 */
package com.fentavo.eyesofgod.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView {
  public HandyTextView(Context context) {
    super(context);
  }

  public HandyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HandyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /* Null text is shown as empty text */
  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text != null ? text : "", type);
  }
}
