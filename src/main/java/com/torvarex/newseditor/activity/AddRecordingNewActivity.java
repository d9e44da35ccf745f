/*
 * Keeps its parent activity's behaviour and changes only the title, the layout and the editor
 * fragment, which it builds with FragmentEditor.newInstance(true).
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;

import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.FragmentEditor;

public class AddRecordingNewActivity extends AddImageWordNewActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitles("图文新闻");

  }


  @Override
  public int getResID() {
    return R.layout.activity_add_recording_new;
  }


  @Override
  protected FragmentEditor getmFragmentEditor() {
    return FragmentEditor.newInstance(true);
  }
}
