/*
 * Shows DefinitionItem entries in a popup, as a vertical RecyclerView with dividers backed by a
 * RateAdapter that is filled once at construction. Item clicks go to the listener passed in. The
 * popup wraps its content, takes focus and accepts outside touches. getAdapter exposes the adapter
 * so callers can change the list after creation.
 */
package com.obnotia.livinglibrary.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obnotia.livinglibrary.R;
import com.obnotia.livinglibrary.adapter.BaseRecyclerAdapter;
import com.obnotia.livinglibrary.adapter.RateAdapter;
import com.obnotia.livinglibrary.beans.DefinitionItem;
import com.obnotia.livinglibrary.utils.DivisionDecoration;

import java.util.List;

public class RatePopupWindow extends PopupWindow {
    private View mMenuView;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private RateAdapter mAdapter;
    public RatePopupWindow(Context context, List<DefinitionItem> items,BaseRecyclerAdapter.OnItemClickListener listener) {
        super(context);
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Colour zero is fully transparent, so only the inflated layout's own background is
        // visible.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        mMenuView = inflater.inflate(R.layout.dialog_rate, null);
        recyclerView= (RecyclerView) mMenuView.findViewById(R.id.recyclerView_rate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DivisionDecoration(context, 0, 1, context.getResources().getColor(R.color.general_divide_color)));
        mAdapter=new RateAdapter(context);
        // Items are added only here, so later changes to the list must go through getAdapter.
        mAdapter.addAll(items);
        mAdapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(mAdapter);
        initPopWindow();

    }

    public RateAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * This runs after mMenuView and the list are built, so the content view it sets is complete.
     * WRAP_CONTENT sizes the popup to the list layout.
     */
    private void initPopWindow(){
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
