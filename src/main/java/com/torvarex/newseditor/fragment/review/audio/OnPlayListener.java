/*
 * Callback reporting whether a panel's media is playing or stopped.
 */
package com.torvarex.newseditor.fragment.review.audio;

public interface OnPlayListener {
  void onPlay(boolean isPlay);
}
