/*
 * Binds DefinitionItem rows into a RecyclerView list. Each row shows the item's title and its
 * definition label. The item's enable flag sets whether the title view is enabled.
 */
package com.obnotia.livinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.beans.DefinitionItem;

public class DefinitionAdapter extends BaseRecyclerAdapter<DefinitionItem> {
    public DefinitionAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_item_definition, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, DefinitionItem item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.definitionTxt.setText(item.getTitle());
        viewHolder.definitionFalg.setText(item.getDefinition());
        // Both branches set the state because view holders are recycled; setting only one way
        // would leave a disabled look from an earlier row on an enabled item.
        if (item.isEnable()){
            viewHolder.definitionTxt.setEnabled(true);
        }else {
            viewHolder.definitionTxt.setEnabled(false);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView definitionTxt;
        TextView definitionFalg;

        public ViewHolder(View itemView) {
            super(itemView);
            definitionTxt = (TextView) itemView.findViewById(R.id.definition_txt);
            definitionFalg = (TextView) itemView.findViewById(R.id.definition_falg);
        }
    }
}
