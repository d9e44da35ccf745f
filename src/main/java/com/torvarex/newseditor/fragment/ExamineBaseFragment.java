/*
 * Supplies the shared lifecycle for the review fragments. onCreate reads the article parcel from
 * the arguments and keeps the host activity. onCreateView then inflates the subclass layout, reads
 * the "id" extra from the host intent, and calls initData and setDetailData in that order.
 */
package com.torvarex.newseditor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvarex.newseditor.activity.ToExamineActivity;
import com.torvarex.newseditor.model.article_mine.ArticleDetailRetrunData;

public abstract class ExamineBaseFragment extends Fragment {
    public String TAG = "EDIT";
    public static final String ARG_PARAM1 = "param1";
    public ArticleDetailRetrunData data;

    public String id;

    View mView;
    public ToExamineActivity activity;


    public abstract void setDetailData(ArticleDetailRetrunData data);

    public abstract int getFragLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment was created without arguments, and is then handed to
            // setDetailData as null.
            data = getArguments().getParcelable(ARG_PARAM1);
        }
        if (getActivity() instanceof ToExamineActivity) {
            // Left null when the host is some other activity.
            activity = (ToExamineActivity) getActivity();
        }
    }

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(getFragLayout(), container, false);
        id = getActivity().getIntent().getStringExtra("id");
        // Subclasses look up their views here, so this must run before setDetailData fills them.
        initData();
        setDetailData(data);

        return mView;
    }
}
