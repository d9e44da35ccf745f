/*
 * Lists MediaInfo entries queued for FTP upload, taken from the list given to setData or, when
 * none was set, from the shared UploadUtils.mediaInfos list. Binding row 0 while mFtpService is
 * set registers a progress listener on the service. That row's round progress bar then follows the
 * running upload, and on completion the OnRefreshListener is called and every row is redrawn.
 * Other rows show the ready label with zero progress, and row and delete taps go to
 * OnItemDeleteListener with the row position.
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

import com.torvarex.chinamcloudlibrary.Views.RoundProgressBar;
import com.torvarex.chinamcloudlibrary.Views.SwipeMenuLayout;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.Service.FtpService;
import com.torvarex.newseditor.utils.UploadUtils;
import com.zalsatia.util.OnFtpProgressListener;

import java.util.ArrayList;
import java.util.List;

public class UploadIngAdapter extends RecyclerView.Adapter<UploadIngAdapter.IngHolder> {
    private Context mContext;
    ArrayList<MediaInfo> mediaInfos;
    private OnItemDeleteListener mOnItemDeleteListener;
    int[] lenth = new int[]{1, 2, 3, 4, 5};
    OnRefreshListener mOnRefreshListener;
    public UploadIngAdapter(){
    }
    /**
     * Assigned by the caller; while it is null, binding row 0 registers no progress listener and
     * progress never updates.
     */
    public FtpService mFtpService;
    @Override
    public IngHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        IngHolder holder = new IngHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frag_uploading, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final IngHolder holder, final int position) {
        MediaInfo item = (mediaInfos != null ? mediaInfos : UploadUtils.mediaInfos).get(position);

        // the first item is the one currently uploading
        if(position==0&&mFtpService!=null){
            // Each bind of row 0 registers a fresh listener tied to that holder, so progress goes
            // to whichever holder last showed the first item.
            mFtpService.setOnUploadProcessListener(new OnFtpProgressListener() {
                @Override
                public void onProgress(long p) {
                    // The holder may have been recycled for another row since it was bound, so
                    // progress is dropped unless it still sits at position 0.
                    if(holder.getAdapterPosition()!=0)return;
                    holder.readyUpload.setVisibility(View.GONE);
                    // The long progress value is cast to int for the bar.
                    holder.process.setProgress((int) p);
                }

                @Override
                public void onComplete() {

                    // There is no null check here, so setOnRefreshListener must be called before
                    // an upload can finish.
                    mOnRefreshListener.onRefresh();
                    // The redraw comes after onRefresh, so rows reflect whatever the listener
                    // changed in the list.
                    notifyDataSetChanged();
                }
            });
        }
        int mediaType=item.getType();
        if(mediaType==MediaInfo.TYPE_VIDEO){
            holder.tx_type.setText("视频");
            holder.tx_type.setBackgroundColor(0xff4ca9f7);
        }else{
            holder.tx_type.setText("图片");
            holder.tx_type.setBackgroundColor(0xfff46f2a);
        }
        String name=item.getMaterialName();
        // Rows with no material name fall back to the guide path.
        if(name==null)name=item.getGuidePath();
        holder.tx_title.setText(name);
        try {
            // Each @ becomes > and each > is padded, so A@B>C gives A > B > C; a null column path
            // throws inside the try and leaves tx_lanmu unchanged.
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
                ForegroundColorSpan greySapn = new ForegroundColorSpan(Color.parseColor("#a0a0a0"));
                styleSpan.setSpan(greySapn, index.get(i), index.get(i) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tx_lanmu.setText(styleSpan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reset runs after the listener is registered, so a rebound row 0 shows zero progress
        // and the ready label until the next onProgress call hides it.
        holder.process.setProgress(0);
        holder.readyUpload.setVisibility(View.VISIBLE);
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteListener != null) {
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

    /**
     * Keeps the list by reference without notifying; passing null makes the adapter fall back to
     * UploadUtils.mediaInfos.
     */
    public void setData(ArrayList<MediaInfo> me){
        this.mediaInfos=me;
    }
    @Override
    public int getItemCount() {
        // When no list has been set, the count comes from UploadUtils.mediaInfos, and
        // onBindViewHolder reads from the same list.
        return mediaInfos!=null?mediaInfos.size():UploadUtils.mediaInfos.size();
    }

    class IngHolder extends RecyclerView.ViewHolder{
        TextView tx_title,tx_type,tx_lanmu,readyUpload;
        Button btn_delete;
        ViewGroup layout_content;
        RoundProgressBar process;
        SwipeMenuLayout mSwipeMenuLayout;
        public IngHolder(View itemView) {
            super(itemView);
            readyUpload=(TextView) itemView.findViewById(R.id.readyUpload);
            mSwipeMenuLayout=(SwipeMenuLayout)itemView.findViewById(R.id.mSwipeMenuLayout);
            tx_title=(TextView)itemView.findViewById(R.id.tx_title);
            process=(RoundProgressBar)itemView.findViewById(R.id.process);
            tx_type=(TextView)itemView.findViewById(R.id.tx_type);
            tx_lanmu=(TextView)itemView.findViewById(R.id.tx_lanmu);
            btn_delete=(Button)itemView.findViewById(R.id.btn_delete);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);

        void onItemClick(int position);
    }
}
