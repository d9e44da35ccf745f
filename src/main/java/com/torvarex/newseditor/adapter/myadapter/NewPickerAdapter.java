/*
 * Feeds a sectioned RecyclerView in which each Pickers group is a section, with its times string
 * as the header and its MediaInfo list as grid cells. In multi-select mode the chosen state is
 * stored on each MediaInfo itself, and selectNumber keeps a running count that changes on every
 * toggle and is sent to onSelectNumber. A header checkbox selects or clears its whole section. In
 * single-select mode the checkboxes are hidden and a cell click goes straight to onSelectItem. The
 * adapter is itself the click and checked-change listener, and the view tag tells the cases apart:
 * cells and cell checkboxes carry their MediaInfo, header checkboxes carry the section index.
 */
package com.torvarex.newseditor.adapter.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.torvarex.chinamcloudlibrary.Utils.DateFormatUtils;
import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.interfaces.OnPickerSelectListener;
import com.torvarex.newseditor.model.Pickers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewPickerAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, ContentHolder, RecyclerView.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Counts toggles rather than recounting, so it stays correct only while choices change through
     * this adapter's own methods.
     */
    private int selectNumber = 0;
    private List<Pickers> list;
    private Context context;
    private LayoutInflater mInflater;
    private OnPickerSelectListener selectListener;

    //多选还是单选
    private boolean isSingleSelection = false;

    public void setSingleSelection(boolean singleSelection) {
        isSingleSelection = singleSelection;
    }

    public NewPickerAdapter(Context context) {
        this(context,null);
    }

    public NewPickerAdapter(Context context,OnPickerSelectListener selectListener) {
        this.context = context;
        this.list = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        this.selectListener = selectListener;
    }

    /**
     * Copies the groups into its own list, but the MediaInfo objects are shared, so existing
     * choice flags carry over and selectNumber is left unchanged.
     */
    public void setData(List<Pickers> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    protected int getItemCountForSection(int section) {
        int count = list.get(section).mediaInfos.size();
        // Runs after mediaInfos has already been read above.
        if (list.get(section) == null) count = 0;
        return count;
    }

    @Override
    protected boolean hasFooterInSection(int i) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.picker_title_layout, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ContentHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ContentHolder(mInflater.inflate(R.layout.picker_grid_layout, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        holder.title.setText(list.get(section).times);

        //这一小项与下一小项顺序不能乱
        holder.checkBox.setOnCheckedChangeListener(null);

        // The checked state is read from the items, not stored on the header, so after any rebind
        // the header reflects whether every item in the section is chosen.
        if (this.checkAllSelect(section)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The section index stored in the tag is what onCheckedChanged reads back to find which
        // group to update.
        holder.checkBox.setTag(section);
        holder.checkBox.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ContentHolder holder, int section, int position) {
        MediaInfo media = list.get(section).mediaInfos.get(position);

        if (isSingleSelection){
            holder.checkBox.setVisibility(View.GONE);
        }else {
            holder.checkBox.setVisibility(View.VISIBLE);

            // The checkbox uses a click listener rather than a checked-change listener, so the
            // setChecked calls below during binding start no toggle.
            holder.checkBox.setTag(media);
            holder.checkBox.setOnClickListener(this);
            if (media.isChoice()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        if (media.getType() == MediaInfo.TYPE_IMAGE) {
            holder.duration.setVisibility(View.GONE);
            Glide.with(context).load(media.getPath()).into(holder.image);

        } else if (media.getType() == MediaInfo.TYPE_VIDEO) {
            Glide.with(context).load(media.getPath()).placeholder(R.mipmap.icon_nodata).into(holder.image);
            holder.duration.setVisibility(View.VISIBLE);
            // The length is divided by 1000 before formatting, for example 65000 becomes 65.
            holder.duration.setText(DateFormatUtils.updateTime(media.getLength() / 1000L));

        } else if (media.getType() == MediaInfo.TYPE_AUDIO) {
            Glide.with(context).load(R.mipmap.icon_nodata).into(holder.image);
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(DateFormatUtils.updateTime(media.getLength() / 1000L));
        }

        // Clicks on the whole cell and on its checkbox both end up in onClick through this
        // MediaInfo tag.
        holder.itemView.setTag(media);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MediaInfo media = (MediaInfo) v.getTag();

        if (isSingleSelection){
            // In single-select mode the choice flag and selectNumber stay untouched.
            selectListener.onSelectItem(media);
        }else {
            //选中计数
            media.setChoice(!media.isChoice());
            // Example: with selectNumber at 3, tapping an unchosen cell sets its flag and raises
            // the count to 4, which is reported before the full rebind.
            if (media.isChoice()) {
                selectNumber++;
            } else {
                selectNumber--;
            }

            if (selectListener != null) {
                selectListener.onSelectNumber(selectNumber);
            }

            this.notifyDataSetChanged();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the section index set when the header was bound.
        int section = (int) buttonView.getTag();
        List<MediaInfo> sectionList = list.get(section).mediaInfos;
        for (MediaInfo media : sectionList) {

            //选中计数
            if (isChecked && !media.isChoice()) {
                selectNumber++;
            } else if (!isChecked && media.isChoice()) {
                selectNumber--;
            }
            media.setChoice(isChecked);
        }

        if (selectListener != null) {
            selectListener.onSelectNumber(selectNumber);
        }
        // The rebind also re-checks the headers, with their listener detached first, so this call
        // does not loop back into itself.
        this.notifyDataSetChanged();
    }

    /**
     * 检查组内是否全选
     */
    private boolean checkAllSelect(int section) {
        // An empty section counts as fully selected and shows a checked header.
        List<MediaInfo> sectionList = list.get(section).mediaInfos;
        for (MediaInfo media : sectionList) {
            if (!media.isChoice()) {
                return false;
            }
        }
        return true;
    }

    public int getSelectNumber() {
        return selectNumber;
    }


    public void setSelectListener(OnPickerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public OnPickerSelectListener getSelectListener() {
        return selectListener;
    }

    /**
     * Selecting adds only the newly chosen items. Clearing resets the count to 0 as soon as any
     * item is visited, so with no items at all the count stays as it was.
     */
    public void selectAllMedias(boolean isSelected) {
        for (Pickers pickers : list) {
            List<MediaInfo> mediaInfos = pickers.mediaInfos;
            for (MediaInfo media : mediaInfos) {
                if (isSelected && !media.isChoice()) {
                    selectNumber++;
                } else if (!isSelected) {
                    selectNumber = 0;
                }
                media.setChoice(isSelected);
            }
        }

        if (selectListener != null) {
            selectListener.onSelectNumber(selectNumber);
        }
        this.notifyDataSetChanged();
    }

    /**
     * @param detlete 是否为删除
     * @return 返回列表
     */
    public List<MediaInfo> selectedList(boolean detlete) {
        List<MediaInfo> mediaList = new ArrayList<>();

        Iterator<Pickers> pickerIter = list.iterator();
        while (pickerIter.hasNext()) {
            Pickers pickers = pickerIter.next();
            List<MediaInfo> mediaInfos = pickers.mediaInfos;
            Iterator<MediaInfo> mediaIter = mediaInfos.iterator();
            while (mediaIter.hasNext()) {
                MediaInfo media = mediaIter.next();
                if (media.isChoice()) {
                    mediaList.add(media);
                }
            }
        }
        return mediaList;
    }

    /**
     * Removes every chosen item through the iterators, drops sections left empty and reports the
     * count. It does not call notifyDataSetChanged, so the caller must refresh the view.
     */
    public void delete() {

        Iterator<Pickers> pickerIter = list.iterator();
        while (pickerIter.hasNext()) {
            Pickers pickers = pickerIter.next();
            List<MediaInfo> mediaInfos = pickers.mediaInfos;
            Iterator<MediaInfo> mediaIter = mediaInfos.iterator();
            while (mediaIter.hasNext()) {
                MediaInfo media = mediaIter.next();
                if (media.isChoice()) {
                    mediaIter.remove();
                    // Clearing to 0 here relies on the removed items being exactly the chosen
                    // ones.
                    selectNumber = 0;
                }
            }

            if (mediaInfos.size() == 0) {
                pickerIter.remove();
            }
        }
        if (selectListener != null) {
            selectListener.onSelectNumber(selectNumber);
        }
    }
}
