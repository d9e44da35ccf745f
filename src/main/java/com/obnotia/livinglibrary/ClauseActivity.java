/*
 * Shows the terms layout and closes when its back control is tapped. The presenter is built over
 * mRetrofitHelper, which it inherits from BaseActivity.
 */
package com.obnotia.livinglibrary;

import android.view.View;

import com.obnotia.livinglibrary.base.BaseActivity;
import com.obnotia.livinglibrary.presenter.ClauseContract;
import com.obnotia.livinglibrary.presenter.ClausePresenter;

/** The live service's terms, opened from the push screen's terms link. */
public class ClauseActivity extends BaseActivity<ClausePresenter> implements ClauseContract.View {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clause;
    }

    @Override
    protected void initInject() {
        mPresenter = new ClausePresenter(mRetrofitHelper);
    }

    @Override
    protected void initWidget() {
        // Back only finishes this activity, which returns to whatever screen opened it.
        findViewById(R.id.clause_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
