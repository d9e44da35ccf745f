/*
 * Shows DataContent images in a RecyclerView, sized by how many items there are, and reports taps
 * through OnItemClickListener. setDataArray stores the list and computes one shared image width
 * and height. Each new ViewHolder reads those two fields when it is built, so setDataArray has to
 * run before holders are created. The "type" in an item's datas JSON picks loading by path through
 * AlxImageLoader for 2 or Glide for 3.
 */
package com.torvarex.newseditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.DensityUtil;
import com.torvarex.chinamcloudlibrary.Utils.alx.AlxImageLoader;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.interfaces.OnItemClickListener;
import com.torvarex.newseditor.model.DataContent;
import com.torvarex.newseditor.utils.AppConfigs;

import java.util.ArrayList;

public class LiveImageAdapter extends RecyclerView.Adapter<LiveImageAdapter.ViewHolder> {


    ArrayList<DataContent> dataContents;
    Context mContext;

    private AlxImageLoader mLoader;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both stay 0 until setDataArray sees a non-empty list, and holders built while they are 0 get
     * zero-size images.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    @Override
    public LiveImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext==null){
            mContext = parent.getContext();
        }
        if (mLoader==null){
            mLoader = new AlxImageLoader(mContext);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fits one, two or three images across AppConfigs.PWidth, minus two 12dp margins and 10dp
     * gaps, at a 16:9 ratio. With PWidth 1080 and dip2px giving 36 for 12dp and 30 for 10dp, one
     * item is 1008 by 567, two are 489 by 275 each, and three or more are 316 by 177 each. An
     * empty list leaves the previous sizes in place.
     */
    public void setDataArray(ArrayList<DataContent> array, Context context){
          this.dataContents = array;
        int pWidth = AppConfigs.PWidth;
        if (array.size() == 1){
            imageWidth = pWidth - DensityUtil.dip2px(context,12)*2;
            imageHeight = imageWidth*9/16;
        }else if (array.size() == 2){
            imageWidth = (pWidth - DensityUtil.dip2px(context,12)*2  - DensityUtil.dip2px(context, 10))/2;
            imageHeight = imageWidth*9/16;
        }else if (array.size() > 2){
            imageWidth = (pWidth - DensityUtil.dip2px(context,12)*2  - DensityUtil.dip2px(context, 10)*2)/3;
            imageHeight = imageWidth*9/16;
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DataContent content = dataContents.get(position);
        // optInt gives 0 for a missing "type", so such items, and any type other than 2 or 3, load
        // nothing and keep whatever the recycled view showed.
        int type = content.datas.optInt("type");
        if (type==2){
            mLoader.setAsyncBitmapFromSD(content.datas.optString("path"), holder.bills, 300, false, true, true);
        }else if (type==3){
            Glide.with(mContext).load(content.datas.optString("path")).placeholder(R.mipmap.icon_nodata).into(holder.bills);
        }

        // The listener receives the position captured at this bind and the item at that index;
        // with no listener set, taps do nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.OnItemClick(position, dataContents.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataContents == null?0:dataContents.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        ImageView bills;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            bills = (ImageView) view.findViewById(R.id.bills);

            // Uses the sizes current when the holder is created, so later setDataArray calls don't
            // resize existing holders.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,imageHeight);
            bills.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bills.setLayoutParams(params);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
