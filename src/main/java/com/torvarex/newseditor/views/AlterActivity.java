/*
 * Dialog-style screen using the confirm_dialog layout, with a fixed title and the text passed in
 * "msg". Its single confirm button always closes it.
 */
package com.torvarex.newseditor.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.activity.LoginActivity;

/**
 * Tells the user why the meeting ended (extra "msg"); with "restart" the confirm returns to the
 * login screen, as after a forced sign-out.
 */
public class AlterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        // Read once, before the listener is set. A missing extra means false, so the button then
        // only closes this screen.
        final boolean restart = getIntent().getBooleanExtra("restart", false);
        ((TextView) findViewById(R.id.tx_title)).setText(R.string.rtc_notice);
        ((TextView) findViewById(R.id.tx_content)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.tx_make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restart) {
                    Intent intent = new Intent(AlterActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity of the task before login
                    // starts, so back cannot return to the screens of the ended session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
}
