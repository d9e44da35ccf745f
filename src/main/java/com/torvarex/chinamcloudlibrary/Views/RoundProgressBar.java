/*
 * setProgress clamps and stores the value, then asks for a redraw. onDraw paints a full track
 * circle, an arc clockwise from the top for the progress, and the percentage centred inside. The
 * volatile field together with postInvalidate lets progress arrive from a worker thread.
 */
package com.torvarex.chinamcloudlibrary.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a progress of 0..100 with the percentage in its middle (an upload's progress).
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float ring = 3 * density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is pulled in by half the 3 dp stroke so the ring stays inside the view.
        float r = Math.min(cx, cy) - ring / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF4CA9F7);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // An angle of -90 starts at the top; progress 25 sweeps 360*25/100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The text scales with the ring but never drops below 8 dp.
        paint.setTextSize(Math.max(r * 0.6f, 8 * density));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
        // Subtracting half of descent plus ascent centres the text vertically on cy, because
        // ascent is negative.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
