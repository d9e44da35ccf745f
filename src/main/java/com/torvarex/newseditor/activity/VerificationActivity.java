/*
 * Shows a gesture lock whose dots, answer, path width and colours are configured in onCreate. When
 * a drawn gesture finishes, a match shows a toast and opens Main2Activity, while a mismatch shows
 * an error toast instead. In both cases the drawn path is cleared one second later so the user can
 * draw again.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.torvarex.chinamcloudlibrary.Views.lock.GestureLockLayout;
import com.torvarex.chinamcloudlibrary.Views.lock.QQLockView;
import com.torvarex.newseditor.activity.Main2Activity;
import com.torvarex.newseditor.R;

public class VerificationActivity extends AppCompatActivity {
    GestureLockLayout mGestureLockLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        mGestureLockLayout = (GestureLockLayout) findViewById(R.id.l_gesture_lock_view);
        mGestureLockLayout.setDotCount(3);
        mGestureLockLayout.setMode(1);
        // Allows 100 attempts; onGestureTryTimesBoundary below is empty, so reaching the limit
        // triggers nothing in this activity.
        mGestureLockLayout.setTryTimes(100);
        mGestureLockLayout.setAnswer(0, 1, 2);
        QQLockView hookLockView = new QQLockView(this);
        mGestureLockLayout.setLockView(hookLockView);
        mGestureLockLayout.setPathWidth(2.0F);
        mGestureLockLayout.setTouchedPathColor(Color.parseColor("#01A0E5"));
        mGestureLockLayout.setMatchedPathColor(Color.parseColor("#01A0E5"));
        mGestureLockLayout.setUnmatchedPathColor(Color.parseColor("#F7564A"));
        mGestureLockLayout.setAnswer(1, 2, 3);
        mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onGestureSelected(int id) {
            }

            @Override
            public void onGestureFinished(boolean success) {
                if (success) {
                    Toast.makeText(VerificationActivity.this, "密码正确", Toast.LENGTH_SHORT).show();
                    // This activity is not finished, so going back from Main2Activity returns to
                    // the lock.
                    startActivity(new Intent(VerificationActivity.this, Main2Activity.class));
                } else {
                    Toast.makeText(VerificationActivity.this, "密码不正确", Toast.LENGTH_SHORT).show();
                }
                // Runs after both outcomes, so a wrong pattern never stays on screen.
                resetGestureLock();
            }

            @Override
            public void onGestureTryTimesBoundary() {

            }
        });
    }

    /**
     * Waits 1000 ms before clearing the gesture; the null check skips the reset if the field no
     * longer holds a view.
     */
    private void resetGestureLock() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mGestureLockLayout) {
                    mGestureLockLayout.resetGesture();
                }
            }
        }, 1000);
    }
}
