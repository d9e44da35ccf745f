/*
 * Lists MediaInfo entries whose upload failed. Each row shows a name, a media type badge, the
 * column path with greyed separators, and a delete button. The caller supplies the list with
 * setData and a listener with setOnItemDeleteListener. Taps on the row body report onItemClick and
 * taps on the delete button report onDelete, both with the row position.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.Views.SlidingButtonView;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;

import java.util.ArrayList;
import java.util.List;

public class UploadFailAdapter extends RecyclerView.Adapter<UploadFailAdapter.IngHolder>{
    private Context mContext;
    ArrayList<MediaInfo> mFail;
    private OnItemDeleteListener mOnItemDeleteListener;
    int[] lenth = new int[]{1, 2, 3, 4, 5};
    private SlidingButtonView mMenu = null;

    public UploadFailAdapter(){
    }

    /**
     * Keeps the list by reference without notifying, so the caller must refresh the view after
     * changing it.
     */
    public void setData(ArrayList<MediaInfo> data){
        mFail=data;
    }
    @Override
    public IngHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first created holder supplies the context; later calls keep it.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        IngHolder holder=new IngHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frag_uploadfail,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(IngHolder holder, int position) {
        MediaInfo item = mFail.get(position);
        String name=item.getMaterialName();
        // Rows with no material name fall back to the guide path as their title.
        if(name==null)name=item.getGuidePath();
        holder.tx_title.setText(name);
        try {
            // Each @ is first turned into >, then every > is padded with spaces; for example,
            // A@B>C becomes A>B>C and then A > B > C. If this block throws, as it would when the
            // column path is null, the stack trace is printed and tx_lanmu keeps its previous
            // text.
            String share = item.getColumAbsolutePath().replace("@", ">").replace(">", " > ");
            List<Integer> index = new ArrayList();
            for (int i = 0; i < share.length(); i++) {
                if (share.charAt(i) == '>') {
                    index.add(i);
                }
            }
            // grey out the column path separators
            Spannable styleSpan = new SpannableString(share);
            for (int i = 0; i < index.size(); i++) {
                // A new span object is made for each separator, because setting the same span on a
                // Spannable again moves it rather than adding a second one.
                ForegroundColorSpan greySapn = new ForegroundColorSpan(Color.parseColor("#a0a0a0"));
                styleSpan.setSpan(greySapn, index.get(i), index.get(i) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tx_lanmu.setText(styleSpan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int mediaType=item.getType();
        // Any type other than video, including audio, gets the second label and background.
        if(mediaType==MediaInfo.TYPE_VIDEO){
            holder.tx_type.setText("视频");
            holder.tx_type.setBackgroundColor(0xff4ca9f7);
        }else{
            holder.tx_type.setText("图片");
            holder.tx_type.setBackgroundColor(0xfff46f2a);
        }
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteListener != null) {
                    // position is captured at bind time, so after rows are added or removed
                    // without a rebind, the reported index can differ from the row's current
                    // place.
                    mOnItemDeleteListener.onItemClick(position);
                }
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onDelete(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mFail!=null?mFail.size():0;
    }

    class IngHolder extends RecyclerView.ViewHolder{
        public TextView tx_title,tx_type,tx_lanmu;
        public Button btn_delete;
        public ViewGroup layout_content;

        public IngHolder(View itemView) {
            super(itemView);

            tx_title=(TextView)itemView.findViewById(R.id.tx_title);
            tx_type=(TextView)itemView.findViewById(R.id.tx_type);
            tx_lanmu=(TextView)itemView.findViewById(R.id.tx_lanmu);

            btn_delete=(Button)itemView.findViewById(R.id.btn_delete);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
        void onItemClick(int position);
    }
}
