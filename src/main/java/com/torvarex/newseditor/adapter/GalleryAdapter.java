/*
 * Groups the endless adapters of the style galleries. EndlessAdapter reports Integer.MAX_VALUE
 * items and builds square 40dp TextView cells. Each subclass only binds a position, wrapping it
 * into its own table of colors, sizes or spacings.
 */
package com.torvarex.newseditor.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * The galleries of the style panels (views.ViewStyle, StyleController's font sizes): each repeats
 * its table without end, so a position is read modulo the table's length.
 */
public class GalleryAdapter {

    public abstract static class EndlessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reported as endless so the gallery keeps scrolling; bind must reduce every position,
            // because a position can far exceed any table's length.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Item and id are both the raw position; the table index is that position modulo the
            // table's length.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; anything else gets a new cell.
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // 40dp converted to pixels, e.g. 120 px at density 3.0.
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            item.setLayoutParams(new Gallery.LayoutParams(size, size));
            item.setGravity(Gravity.CENTER);
            bind(item, position);
            return item;
        }

        protected abstract void bind(TextView item, int position);
    }

    public static class FontColorAdapter extends EndlessAdapter {
        public static int[] colors = {0xff000000, 0xffff0000, 0xffff9900, 0xff00cc00, 0xff0099ff, 0xffcc00cc, 0xff666666};

        /**
         * Expects a table index from 0 to colors.length - 1, not a raw gallery position.
         */
        public int getFontColor(int index) {
            return colors[index];
        }

        @Override
        protected void bind(TextView item, int position) {
            item.setBackgroundColor(colors[position % colors.length]);
        }
    }

    public static class BackgroundColorAdapter extends EndlessAdapter {
        public static int[] colors = {0x00000000, 0xffffff00, 0xff99ff99, 0xff99ccff, 0xffffcccc, 0xffe4e4e4};

        @Override
        protected void bind(TextView item, int position) {
            // Each cell shows an "A" over its background color; the first entry has zero alpha, so
            // that cell shows the letter alone.
            item.setText("A");
            item.setBackgroundColor(colors[position % colors.length]);
        }
    }

    public static class TextSizeAdapter extends EndlessAdapter {
        @Override
        protected void bind(TextView item, int position) {
            // Sizes run from 8 to 72 and then repeat: position 0 shows 8, position 64 shows 72,
            // and position 65 wraps back to 8.
            item.setText(String.valueOf(8 + position % 65));
        }
    }

    public static class RowSpaceAdapter extends EndlessAdapter {
        public static String[] tag = {"1.0", "1.2", "1.5", "2.0"};

        @Override
        protected void bind(TextView item, int position) {
            // The four spacing labels cycle, e.g. position 6 gives 6 % 4 = 2 and shows "1.5".
            item.setText(tag[position % tag.length]);
        }
    }
}
