/*
 * Shows uploaded media entries in a RecyclerView, one row per MediaInfo, with a display name, a
 * video or image tag and a column path whose '>' separators are drawn grey. The list is handed in
 * by setData, and clicks on a row body or its delete button go to the registered
 * OnItemDeleteListener along with the row's adapter position.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传成功
 */
public class UploadSuccessAdapter extends RecyclerView.Adapter<UploadSuccessAdapter.IngHolder> {

    /**
     * Receives both row clicks and delete clicks. While it is null, clicks do nothing.
     */
    private OnItemDeleteListener mOnItemDeleteListener;

    /**
     * Kept by reference from setData. A null list shows zero rows.
     */
    ArrayList<MediaInfo> mSuccess;
    private Context mContext;

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller has to
     * request a redraw.
     */
    public void setData(ArrayList<MediaInfo> data) {
        mSuccess = data;
    }

    public UploadSuccessAdapter() {

    }

    @Override
    public IngHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the first parent seen and reused for every later row.
        if (mContext == null) mContext = parent.getContext();
        final IngHolder holder = new IngHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frag_upload_success, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(IngHolder holder, final int position) {
        MediaInfo item = mSuccess.get(position);

        //name
        String name = item.getMaterialName();
        // Falls back to the guide path when no material name is set.
        if (name == null) name = item.getGuidePath();
        holder.tx_title.setText(name);

        //type
        int mediaType = item.getType();
        // Any type other than TYPE_VIDEO, audio included, is labelled and coloured as an image.
        if (mediaType == MediaInfo.TYPE_VIDEO) {
            holder.tx_type.setText("视频");
            holder.tx_type.setBackgroundColor(0xFF4CA9F7);
        } else {
            holder.tx_type.setText("图片");
            holder.tx_type.setBackgroundColor(0xFFF46F2A);
        }

        //location
        try {
            // '@' separators become '>' and every '>' is then padded with spaces. For example,
            // "A@B" becomes "A>B" and then "A > B", and separators that were already '>' get the
            // same spacing.
            String columAbsolutePath = item.getColumAbsolutePath().replace("@", ">");
            columAbsolutePath = columAbsolutePath.replace(">", " > ");

            // Collects the index of each '>' in the spaced string. In "A > B" that is index 2.
            List<Integer> index = new ArrayList();

            for (int i = 0; i < columAbsolutePath.length(); i++) {
                if (columAbsolutePath.charAt(i) == '>') {
                    index.add(i);
                }
            }

            Spannable spannable = new SpannableString(columAbsolutePath);
            for (int i = 0; i < index.size(); i++) {
                ForegroundColorSpan greySapn = new ForegroundColorSpan(0xFFA0A0A0);
                // Each span covers exactly one character, the separator at that index, so only the
                // '>' marks turn grey.
                spannable.setSpan(greySapn, index.get(i), index.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tx_lanmu.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The position captured here is the one from this bind call and is passed unchanged to the
        // listener.
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteListener != null)
                    mOnItemDeleteListener.onItemClick(position);
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteListener != null)
                    mOnItemDeleteListener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has supplied a list.
        return null != mSuccess ? mSuccess.size() : 0;
    }

    /**
     * Caches the child views of item_frag_upload_success so binding does not look them up again.
     */
    class IngHolder extends RecyclerView.ViewHolder {

        public TextView tx_title, tx_type, tx_lanmu;
        public Button btn_delete;
        public ViewGroup layout_content;


        public IngHolder(View itemView) {
            super(itemView);
            tx_title = (TextView) itemView.findViewById(R.id.tx_title);
            tx_type = (TextView) itemView.findViewById(R.id.tx_type);
            tx_lanmu = (TextView) itemView.findViewById(R.id.tx_lanmu);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }


    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    /**
     * Both callbacks receive the adapter position that was current when the row was bound.
     */
    public interface OnItemDeleteListener {
        void onDelete(int position);

        void onItemClick(int position);
    }
}
