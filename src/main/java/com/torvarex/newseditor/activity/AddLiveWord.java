/*
 * Screen for entering a text item: cancel closes it with no result, while release hands the typed
 * text back to the calling activity as the "data" extra with RESULT_OK. The layout comes from
 * getResID, and initView wires both buttons to onClick.
 */
package com.torvarex.newseditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;

public class AddLiveWord extends BaseBackActivity implements View.OnClickListener {

        Button btn_cancel, btn_release;
        EditText input_word;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitles("添加文字直播");
            initView();
        }

        private void initView() {
            btn_cancel = (Button) findViewById(R.id.btn_cancel);
            btn_release = (Button) findViewById(R.id.btn_release);
            input_word = (EditText) findViewById(R.id.input_word);
            btn_cancel.setOnClickListener(this);
            btn_release.setOnClickListener(this);

        }


        @Override
        public int getResID() {
            return R.layout.activity_add_live_word;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // Finishing without calling setResult leaves the caller with the default
                    // RESULT_CANCELED.
                    finish();
                    break;
                case R.id.btn_release:
                    // The text is sent as typed, so an empty field still returns RESULT_OK with an
                    // empty string.
                    String word = input_word.getText().toString();
                    Intent data = new Intent();
                    data.putExtra("data", word);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }

        }

}
