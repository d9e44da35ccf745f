/*
 * Base fragment for a media panel: holds the play-state listener and declares hooks to start
 * playback and receive media data.
 */
package com.torvarex.newseditor.fragment.review.audio;

import android.support.v4.app.Fragment;

public abstract class PanelFragment extends Fragment {

  protected OnPlayListener listener;

  public void setListener(OnPlayListener listener) {
    this.listener = listener;
  }

  public abstract void onPlayMedia();

  public abstract void onMediaData(Object obj);
}
