/*
 * A Shape that draws one horizontal line per color. It splits the width into equal segments along
 * the vertical middle and strokes each one at strokeWidth.
 */
package com.fentavo.eyesofgod.view.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * 色块状的Progress
 */

public class ColorSegmentShape extends Shape {

    private float strokeWidth;
    private int[] colors;

    public ColorSegmentShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        //数量
        int num = colors.length;
        float div = 1f / num;

        paint.setStrokeWidth(strokeWidth);
        int i = 0;
        for (int color : colors) {
            paint.setColor(color);
            // Example: four colors on a 200-wide shape give div 0.25 and segments 0–50, 50–100,
            // 100–150 and 150–200. An empty array draws nothing.
            canvas.drawLine(i * div * getWidth(), getHeight() / 2, (i + 1) * div * getWidth(), getHeight() / 2, paint);
            i++;
        }
    }

}
