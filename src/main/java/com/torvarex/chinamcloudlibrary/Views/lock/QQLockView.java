package com.torvarex.chinamcloudlibrary.Views.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One dot of a GestureLockLayout: a grey ring while untouched; once touched a ring, a light
 * disc and a centre dot in the colour the layout gives (touched, matched or unmatched).
 */
public class QQLockView extends View {
    static final int NORMAL = 0, TOUCHED = 1, MATCHED = 2, UNMATCHED = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = NORMAL;
    private int color;

    public QQLockView(Context context) {
        super(context);
    }

    void setState(int state, int color) {
        this.state = state;
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = getResources().getDisplayMetrics().density;
        float r = Math.min(cx, cy) - stroke;
        paint.setStrokeWidth(stroke);
        if (state == NORMAL) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((color & 0x00FFFFFF) | 0x22000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r / 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, r, paint);
    }
}
