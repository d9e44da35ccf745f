/*
 * Task-claim screen that only supplies its layout through getResID and adds nothing beyond
 * BaseBackActivity's onCreate.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;

import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;

/**
 * 认领任务
 */
public class ClaimTaskActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResID() {
        return R.layout.activity_claim_task;
    }
}
