/*
 * Lets the user type a line of text and pick its colour from a horizontal strip, then returns both
 * to the caller. Tapping a colour recolours the edit box at once, so the box shows what will be
 * returned. OK sets RESULT_OK with the extras "text" and "color"; cancel finishes with no result.
 */
package com.obnotia.livinglibrary;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.adapter.EditColorAdapter;

/**
 * The text overlay editor of the push screens: a line of text and its colour, handed back as
 * extras "text" and "color" (request 10001 of the push screen).
 */
public class BasePushEditActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mEditText;
    private EditColorAdapter mColorAdapter;
    /**
     * White until a colour is tapped, so OK without a choice returns white, the same default the
     * caller reads.
     */
    private int mColor = 0xffffffff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_edit);
        mEditText = (EditText) findViewById(R.id.push_edit_text);
        RecyclerView colors = (RecyclerView) findViewById(R.id.push_edit_colors);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        colors.setLayoutManager(lm);
        mColorAdapter = new EditColorAdapter(this);
        mColorAdapter.addColorData();
        colors.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                // The value from getImgResId is used directly as the ARGB colour of the text.
                mColor = mColorAdapter.getItem(position).getImgResId();
                mEditText.setTextColor(mColor);
            }
        });
        findViewById(R.id.push_edit_cancel).setOnClickListener(this);
        findViewById(R.id.push_edit_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.push_edit_ok) {
            Intent data = new Intent();
            data.putExtra("text", mEditText.getText().toString());
            data.putExtra("color", mColor);
            setResult(RESULT_OK, data);
        }
        // Both buttons finish; only OK sets a result, so cancel leaves the caller with
        // RESULT_CANCELED.
        finish();
        // Zero animations make the editor close without a transition.
        overridePendingTransition(0, 0);
    }
}
