/*
 * An overlay shown during voice recording. showRecording starts a pulsing fade on the microphone
 * image, and release stops it.
 */
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavo.eyesofgod.R;

/** The overlay shown while a voice message is recorded; the microphone pulses. */
public class VoiceSendingView extends RelativeLayout {

    private ImageView image;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
        image = (ImageView) findViewById(R.id.voice_image);
    }

    public void showRecording() {
        // Fades from full to 30% opacity over 500 ms. With REVERSE and INFINITE it fades back, so
        // one full pulse lasts 1 s.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        // Starting again replaces any running pulse on the image.
        image.startAnimation(pulse);
    }

    public void release() {
        // The animation repeats forever, so release must be called when recording ends or the
        // pulse keeps running.
        image.clearAnimation();
    }
}
