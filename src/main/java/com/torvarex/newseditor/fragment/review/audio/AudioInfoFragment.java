/*
 * Shows a list of name/value rows for an audio item inside a vertical container. The layout is
 * inflated in onCreateView, and setInfoData then adds one inflated row per DataContent, reading
 * the name and value keys from each entry's datas object, so it must be called after the view
 * exists.
 */
package com.torvarex.newseditor.fragment.review.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.DataContent;

import java.util.ArrayList;

public class AudioInfoFragment extends Fragment {

  /**
   * Row container taken from the inflated layout; null until onCreateView runs.
   */
  LinearLayout container;

  public static AudioInfoFragment newInstance() {
    Bundle args = new Bundle();
    AudioInfoFragment fragment = new AudioInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.audio_info_layout, container, false);
    this.container = (LinearLayout) v.findViewById(R.id.container);
    return v;
  }

  /**
   * Appends rows rather than replacing them, so calling it twice shows the entries twice; a null
   * list adds nothing.
   */
  public void setInfoData(ArrayList<DataContent> datas) {
    if (datas != null) {
      for (int i = 0; i < datas.size(); i++) {
        View child = LayoutInflater.from(getActivity()).inflate(R.layout.single_info, null);
        container.addView(child);
        TextView title = (TextView) child.findViewById(R.id.single_title);
        TextView summary = (TextView) child.findViewById(R.id.single_summary);
        title.setText(datas.get(i).datas.optString("name") + ":");
        String summaryTx = datas.get(i).datas.optString("value");
        // An empty or absent value is greyed and replaced by a fixed placeholder, so no row shows
        // a blank summary.
        if (TextUtils.isEmpty(summaryTx)) {
          summary.setTextColor(0xff777777);
        }
        if (summaryTx.equals("")) {
          summaryTx = "（未填写）";
        }
        summary.setText(summaryTx);
      }
    }
  }
}
