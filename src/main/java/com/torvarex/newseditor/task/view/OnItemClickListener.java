/*
 * Callback that receives the tapped row view and its zero-based position.
 */
package com.torvarex.newseditor.task.view;

import android.view.View;

public interface OnItemClickListener {
    abstract void onItemClick(View view,int position);
}
