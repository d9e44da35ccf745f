/*
 * Supplies the activity_account_set layout to the base activity through getResID and adds nothing
 * beyond the inherited onCreate.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;

import com.torvarex.newseditor.BaseActivity;
import com.torvarex.newseditor.R;

public class AccountSetActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int getResID() {
        return R.layout.activity_account_set;
    }
}
