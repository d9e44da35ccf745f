/*
 * Connects two panels of style controls to an OnStyleControllerListener and writes a RichTextStyle
 * back onto them. The checkboxes and radio buttons from setRootParty1 and setRootParty2 all report
 * to onCheckedChanged, which turns the view id into one listener call. The font-size Gallery
 * reports through a delayed handler message, and the color grid reports through ColorAdapter
 * clicks. setStyle pushes a style into the controls, so both setRootParty methods must run first
 * because it uses the views and the adapter they create.
 */
package com.torvarex.newseditor.views.style_controller;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torvarex.newseditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式管理器
 */
public class StyleController implements CompoundButton.OnCheckedChangeListener, Gallery.OnItemSelectedListener {
    /**
     * Receives every style change; onCheckedChanged and the color click check it for null, but the
     * font-size handler calls it directly.
     */
    private OnStyleControllerListener listener;
    /**
     * Assigned by setRootParty1; setStyle reads and writes them, so that call must come first.
     */
    private CheckBox boxBold, boxItalic, boxUnderline, boxStrickout, boxFillColor;
    private ColorAdapter colorAdapter;
    private Gallery gallery;
    /**
     * Twelve name and size pairs built in setRootParty2; Gallery positions are mapped into this
     * list with modulo.
     */
    private List<FontSize> fontSizes;
    private Context context;

    /**
     * Only stores its arguments; the views are attached later through setRootParty1 and
     * setRootParty2.
     */
    public StyleController(Context context, OnStyleControllerListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * 设置富文本属性，如 加粗，斜体，下划线，删除线，字体背景色等
     */
    public void setRootParty1(View rootParty1) {
        boxBold = rootParty1.findViewById(R.id.boxBold);
        boxItalic = rootParty1.findViewById(R.id.boxItalic);
        boxUnderline = rootParty1.findViewById(R.id.boxUnderline);
        boxStrickout = rootParty1.findViewById(R.id.boxStrickout);
        boxFillColor = rootParty1.findViewById(R.id.boxFillColor);
        // All five checkboxes share this object as their listener, so onCheckedChanged tells them
        // apart by view id.
        boxBold.setOnCheckedChangeListener(this);
        boxItalic.setOnCheckedChangeListener(this);
        boxUnderline.setOnCheckedChangeListener(this);
        boxStrickout.setOnCheckedChangeListener(this);
        boxFillColor.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener, every change is dropped.
        if (listener != null) {
            int id = buttonView.getId();
            if (id == R.id.boxBold) {
                listener.onBold(isChecked);
            } else if (id == R.id.boxItalic) {
                listener.onItalic(isChecked);
            } else if (id == R.id.boxUnderline) {
                listener.onUnderline(isChecked);
            } else if (id == R.id.boxStrickout) {
                listener.onStrickout(isChecked);
            } else if (id == R.id.boxFillColor) {
                listener.onFullColor(isChecked);
            } else if (id == R.id.radioLeft) {
                // Radio buttons report only when they become checked; the false callback from the
                // button losing its check is ignored, so each switch gives one alignment or
                // row-height call.
                if (isChecked) {
                    listener.onAlgin(ALGIN.LEFT);
                }
            } else if (id == R.id.radioCenter) {
                if (isChecked) {
                    listener.onAlgin(ALGIN.CENTER);
                }
            } else if (id == R.id.radioRight) {
                if (isChecked) {
                    listener.onAlgin(ALGIN.RIGHT);
                }
            } else if (id == R.id.radio1_0) {
                if (isChecked) {
                    // Row-height choices are passed as the multipliers 1, 1.5 and 2.
                    listener.onRowHeight(1f);
                }
            } else if (id == R.id.radio1_5) {
                if (isChecked) {
                    listener.onRowHeight(1.5f);
                }
            } else if (id == R.id.radio2_0) {
                if (isChecked) {
                    listener.onRowHeight(2f);
                }
            }
        }
    }

    /**
     * 段落格式，字号大小，排版，字体颜色
     */
    public void setRootParty2(View rootParty2) {
        gallery = rootParty2.findViewById(R.id.font_size);
        // A new list is built on each call, with sizes rising from 12 to 56; setStyle matches
        // against these values.
        fontSizes = new ArrayList<>();
        fontSizes.add(new FontSize("小五", 12));
        fontSizes.add(new FontSize("五号", 14));
        fontSizes.add(new FontSize("小四", 16));
        fontSizes.add(new FontSize("四号", 18));
        fontSizes.add(new FontSize("小三", 20));
        fontSizes.add(new FontSize("三号", 21));
        fontSizes.add(new FontSize("小二", 24));
        fontSizes.add(new FontSize("二号", 29));
        fontSizes.add(new FontSize("小一", 32));
        fontSizes.add(new FontSize("一号", 34));
        fontSizes.add(new FontSize("小初", 48));
        fontSizes.add(new FontSize("初号", 56));
        gallery.setAdapter(new FontSizeAdapter(context, fontSizes));
        // Positions past the list are folded back with modulo, so 1203 picks index 1203 % 12 = 3,
        // the size-18 entry. This matches the index + 12 * 100 form that setStyle uses.
        gallery.setSelection(1203);
        gallery.setOnItemSelectedListener(this);
        RadioButton radioLeft = rootParty2.findViewById(R.id.radioLeft);
        RadioButton radioCenter = rootParty2.findViewById(R.id.radioCenter);
        RadioButton radioRight = rootParty2.findViewById(R.id.radioRight);
        RadioButton radio1_0 = rootParty2.findViewById(R.id.radio1_0);
        RadioButton radio1_5 = rootParty2.findViewById(R.id.radio1_5);
        RadioButton radio2_0 = rootParty2.findViewById(R.id.radio2_0);
        // The alignment and row-height radios share onCheckedChanged with the checkboxes.
        radioLeft.setOnCheckedChangeListener(this);
        radioCenter.setOnCheckedChangeListener(this);
        radioRight.setOnCheckedChangeListener(this);
        radio1_0.setOnCheckedChangeListener(this);
        radio1_5.setOnCheckedChangeListener(this);
        radio2_0.setOnCheckedChangeListener(this);
        RecyclerView fontColorRecyclerView = rootParty2.findViewById(R.id.fontColorRecyclerView);
        // Six columns lay the twelve colors out in two rows.
        fontColorRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        colorAdapter = new ColorAdapter();
        fontColorRecyclerView.setAdapter(colorAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each selection cancels the pending message and restarts the 500 ms wait, so a size is
        // reported only after the selection has stayed put for 500 ms.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 避免在滚动过程中就触发字号变化
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the current selection instead of the position passed to onItemSelected and
            // maps it with modulo; for example, position 1207 gives index 7, size 29.
            listener.onFontSize(fontSizes.get(gallery.getSelectedItemPosition() % fontSizes.size()).getVaule());
        }
    };

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 颜色数组
     */
    private int[] colors = {0xffff0000, 0xffff6600, 0xffff9900, 0xff00cc00, 0xff0099ff, 0xffff00ff,
            0xffcc00cc, 0xff000000, 0xff666666, 0xff999999, 0xffcccccc, 0xffe4e4e4};

    public void setStyle(RichTextStyle richTextStyle) {
        // A null style leaves every control unchanged.
        if (richTextStyle == null) {
            return;
        }
        // The listeners are removed before setChecked, so applying a style does not call the
        // listener back; they are restored afterward.
        boxBold.setOnCheckedChangeListener(null);
        boxItalic.setOnCheckedChangeListener(null);
        boxUnderline.setOnCheckedChangeListener(null);
        boxStrickout.setOnCheckedChangeListener(null);
        boxFillColor.setOnCheckedChangeListener(null);
        boxBold.setChecked(richTextStyle.isBold());
        boxItalic.setChecked(richTextStyle.isItalic());
        boxUnderline.setChecked(richTextStyle.isUnderline());
        boxStrickout.setChecked(richTextStyle.isStrickout());
        boxFillColor.setChecked(richTextStyle.isFullColor());
        boxBold.setOnCheckedChangeListener(this);
        boxItalic.setOnCheckedChangeListener(this);
        boxUnderline.setOnCheckedChangeListener(this);
        boxStrickout.setOnCheckedChangeListener(this);
        boxFillColor.setOnCheckedChangeListener(this);
        int color = richTextStyle.getFontColor();
        // Needs an exact ARGB match; a color not in the array leaves the previous grid selection
        // in place.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                colorAdapter.setSelected(i);
                break;
            }
        }
        // The Gallery listener is cleared around the selection loop, so a selection callback
        // delivered while it is null does not reach this class.
        gallery.setOnItemSelectedListener(null);
        float size = richTextStyle.getFontSize();
        for (int i = 0; i < fontSizes.size(); i++) {
            // Compares the style's float size with each entry's value; a size not in the list
            // leaves the Gallery where it was. A size of 16 matches index 2, and the selection
            // becomes 2 + 1200 = 1202.
            if (fontSizes.get(i).getVaule() == size) {
                gallery.setSelection(i+fontSizes.size()*100);
                break;
            }
        }
        gallery.setOnItemSelectedListener(this);
    }

    /**
     * Holds the check mark and the circle whose background is tinted with the item color.
     */
    class MyColorHolder extends RecyclerView.ViewHolder {
        ImageView colorChecked, colorCircle;

        public MyColorHolder(View itemView) {
            super(itemView);
            colorChecked = itemView.findViewById(R.id.colorChecked);
            colorCircle = itemView.findViewById(R.id.colorCircle);
        }
    }

    /**
     * 字体颜色列表
     */
    class ColorAdapter extends RecyclerView.Adapter<MyColorHolder> implements View.OnClickListener {
        /**
         * Index into colors; it starts at 7 (0xff000000) until setSelected or a click changes it.
         */
        private int selected = 7;

        public void setSelected(int selected) {
            this.selected = selected;
            // Rebinds every item so the check mark moves to the new index; this path does not
            // notify the listener.
            notifyDataSetChanged();
        }

        @Override
        public MyColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyColorHolder(LayoutInflater.from(context).inflate(R.layout.style_view_color_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyColorHolder holder, int position) {
            int color = colors[position];
            // The cast requires the circle's background to be a GradientDrawable, which setColor
            // then recolors.
            GradientDrawable mSolid = (GradientDrawable)holder.colorCircle.getBackground();
            mSolid.setColor(color);
            if (position == selected) {
                holder.colorChecked.setVisibility(View.VISIBLE);
            } else {
                holder.colorChecked.setVisibility(View.INVISIBLE);
            }
            // onClick reads this position tag back to find the chosen color.
            holder.itemView.setTag(Integer.valueOf(position));
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public void onClick(View v) {
            // Moves the selection and, unlike setSelected, passes the ARGB value to the listener.
            selected = (Integer) v.getTag();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFontColor(colors[selected]);
            }
        }
    }

}
