/*
 * A plain AppCompatActivity that only inflates its layout and sits outside the BaseBackActivity
 * hierarchy.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvarex.newseditor.R;

public class ImageGroupAddWordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_group_add_word);
    }
}
