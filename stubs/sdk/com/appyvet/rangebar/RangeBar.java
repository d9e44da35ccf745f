// Stand-in for materialrangebar's RangeBar (com.appyvet.rangebar), used with one thumb: a SeekBar of 11 ticks
// (values 0..10) whose moves are reported as the right pin's index and value.
package com.appyvet.rangebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeBar extends SeekBar {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always 11 ticks (0 to 10) here; the library's tick start, end and interval attributes in
        // attrs are not read.
        setMax(10);
    }

    public void setOnRangeBarChangeListener(final OnRangeBarChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onRangeChangeListener(RangeBar.this, 0, progress, "0", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public int getTickCount() {
        return getMax() + 1;
    }
}
