/*
 * Shows a modal dialog whose only content is a NumberPicker of the columns' names, placed at the
 * bottom of the window. The position the wheel rests on when 确定 is pressed is an index into the
 * same list, so callers map it back with list.get(position).
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.torvarex.chinamcloudlibrary.model.ColumnInterface;

import java.util.List;

/**
 * A wheel at the bottom of the screen to pick one column by name; 确定 hands the wheel and the
 * chosen position to the listener, 取消 closes it.
 */
public class PickerUtil {

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    public static void alertBottomWheelOption(Activity activity, List<? extends ColumnInterface> list,
                                              final OnWheelViewClick listener) {
        // With no columns there is nothing to pick, and no dialog appears.
        if (list == null || list.isEmpty()) return;
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(list.get(i).getName());
        }
        final NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        // Values run from 0 to size minus 1, so a single column gives a wheel with one fixed
        // entry.
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // The wheel stops at both ends instead of wrapping from the last name back to the first.
        wheel.setWrapSelectorWheel(false);
        // Keeps the wheel's inner text field from taking focus, so picking never opens the soft
        // keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClick(wheel, wheel.getValue());
                    }
                })
                .create();
        dialog.show();
        // Moves the shown dialog to the bottom edge; if it has no window it stays where the
        // platform put it.
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
}
