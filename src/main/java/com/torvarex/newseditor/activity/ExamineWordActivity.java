/*
 * Review-status screen that only supplies its layout through getResID and adds nothing beyond
 * BaseBackActivity's onCreate.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;

import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;

/**
 * 审核状态
 */
public class ExamineWordActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResID() {
        return R.layout.activity_examine_word;
    }

}
