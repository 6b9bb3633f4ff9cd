/*
 * An ImageView that spins its image one full turn per second, without end, while it is attached,
 * visible and wider than zero pixels. The attach, size and visibility callbacks call startRotation
 * or stopRotation. The running flag keeps a second start from stacking a new animation.
 */
package com.fentavo.eyesofgod.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class LoadingImageView extends ImageView {

  private RotateAnimation rotateAnimation;
  private boolean running;

  public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LoadingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoadingImageView(Context context) {
    super(context);
  }

  private void startRotation() {
    // Width is zero until the first layout, so an attach before layout starts nothing; the later
    // onSizeChanged with w > 0 starts the rotation instead.
    if (!running && getWidth() > 0 && getVisibility() == View.VISIBLE) {
      running = true;
      // The pivot is at 0.5 of the view's own width and height, so the image turns about its
      // centre.
      rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
          RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation.setDuration(1000);
      rotateAnimation.setInterpolator(new LinearInterpolator());
      rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
      rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
      super.setAnimation(rotateAnimation);
    }
  }

  private void stopRotation() {
    if (running) {
      running = false;
      super.setAnimation(null);
      rotateAnimation = null;
    }
  }

  /**
   * Only replays a rotation already started; while running is false, as before the first layout,
   * it does nothing.
   */
  public void restartAnimation() {
    if (running) {
      super.startAnimation(rotateAnimation);
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startRotation();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopRotation();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w > 0) {
      startRotation();
    }
  }

  @Override protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // changedView may be an ancestor, but startRotation still checks this view's own visibility.
    if (visibility == View.INVISIBLE || visibility == View.GONE) {
      stopRotation();
    } else {
      startRotation();
    }
  }
}
