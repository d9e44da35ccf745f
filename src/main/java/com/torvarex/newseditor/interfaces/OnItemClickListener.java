/*
 * Item click callback carrying the position and any object payload.
 */
package com.torvarex.newseditor.interfaces;

public interface OnItemClickListener {
    public void OnItemClick(int mPositon,Object object);

}
