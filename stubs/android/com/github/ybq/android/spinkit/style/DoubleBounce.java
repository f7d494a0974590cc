// Stand-in for Android-SpinKit's DoubleBounce (library not served by any registry here): a Drawable
// of two translucent circles that grow and shrink half a cycle apart while it runs.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class DoubleBounce extends Drawable implements Animatable {

    private static final long DURATION = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;
    private boolean running;
    private long startTime;

    public DoubleBounce() {
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float phase = running ? (SystemClock.uptimeMillis() - startTime) % DURATION / (float) DURATION : 0f;
        // Each circle's scale follows (1 - cos) from 0 to 1 and back; the second is half a cycle behind.
        for (int i = 0; i < 2; i++) {
            float scale = (float) (1 - Math.cos(2 * Math.PI * (phase + i * 0.5f))) / 2f;
            paint.setAlpha(alpha * 6 / 10);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        }
        if (running && isVisible()) invalidateSelf();
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
