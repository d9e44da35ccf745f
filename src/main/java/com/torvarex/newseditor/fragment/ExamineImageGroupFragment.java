/*
 * Shows a picture-set article for review as a swipeable pager with a page counter and a caption
 * for each picture. setDetailData parses the article's image JSON into mImages. initBuildData then
 * inflates one page view per entry into list, sets the adapter, and wires a page listener that
 * keeps the counter and caption in step. The two lists share indices, so page i shows the picture
 * and note of mImages entry i.
 */
package com.torvarex.newseditor.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.model.DataContent;
import com.torvarex.newseditor.model.article_mine.ArticleDetailRetrunData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExamineImageGroupFragment extends ExamineBaseFragment {


    /**
     * Parsed picture entries; index i matches the page view at index i of list.
     */
    ArrayList<DataContent> mImages = new ArrayList<>();
    TextView tx_desc;
    TextView tx_page_num;
    ViewPager mViewPager;
    MyAdapter mMyAdapter;
    /**
     * Pre-inflated page views that MyAdapter hands to the ViewPager.
     */
    private List<View> list;
    TextView title;

    public static ExamineImageGroupFragment newInstance(ArticleDetailRetrunData articleDetailRetrunData) {
        ExamineImageGroupFragment fragment = new ExamineImageGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, articleDetailRetrunData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        mMyAdapter = new MyAdapter();
        mViewPager = (ViewPager) mView.findViewById(R.id.mViewPager);
        tx_page_num = (TextView) mView.findViewById(R.id.tx_page_num);
        title = (TextView) mView.findViewById(R.id.title);
        tx_desc = (TextView) mView.findViewById(R.id.tx_desc);


        // Placeholder text until a page is selected; it stays as 0/0 when the article has no
        // pictures.
        tx_page_num.setText("0/0");
        tx_desc.setText("");

    }

    @Override
    public void setDetailData(ArticleDetailRetrunData data) {
        // Re-running initData here gives a fresh empty page list and adapter and resets the
        // labels, so views from the earlier pass in onCreateView are not carried over.
        initData();
        title.setText(data.getTitle());
        mImages.clear();
        try {
            // data.getImage() holds a JSON array string; a missing or malformed one leaves mImages
            // empty and the pager without pages.
            JSONArray array = new JSONArray(data.getImage() == null ? "[]" : data.getImage());
            for (int i = 0; i < array.length(); i++) {
                DataContent d = new DataContent();
                d.datas = array.optJSONObject(i);
                mImages.add(d);
            }
            initBuildData();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initBuildData() {
        if (mImages.size() > 0) {
            for (int i = 0; i < mImages.size(); i++) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_img_pager, null);
                ImageView image_bill = (ImageView) v.findViewById(R.id.bill);
                DataContent datacontent = mImages.get(i);
                // The picture URL is read from the entry's "image" field; an absent field yields
                // an empty string.
                String imageurl = datacontent.datas.optString("image");


                // Glide shows the placeholder icon until the picture loads.
                Glide.with(getActivity()).load(imageurl).placeholder(R.mipmap.icon_nodata).into(image_bill);
                list.add(v);
            }
            mViewPager.setAdapter(mMyAdapter);
            // Only reached with at least one picture, so setPageNum does not index an empty
            // mImages here.
            setPageNum(0);

        }
        // Registered after the size check, so it is added whether or not any pages were built.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setPageNum(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Turns a zero-based position into a one-based counter and shows the entry's "note" field as
     * the caption. For example, position 2 of 5 pictures shows "3/5".
     */
    private void setPageNum(int position) {
        DataContent datacontent = mImages.get(position);
        tx_page_num.setText((position + 1) + "/" + mImages.size());
        tx_desc.setText(datacontent.datas.optString("note"));
    }


    /**
     * Serves the prebuilt views in list rather than creating pages itself.
     */
    public class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, which leaves the pager with no pages.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        //由于实例化方法返回的是一个View，键是一个Object，所以需要通过isViewFromObject方法来判断View和key是否代表一个对象
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        //在ViewPager中是否添加过来一个指定position的View对象，如果添加过了，那么返回之前的key
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Adds the already inflated view for this position and returns that same view as the
            // page key, which isViewFromObject matches by identity.
            container.addView(list.get(position));

            return list.get(position);
        }

        //销毁一个object，就是ViewPager的指定下表为position的View对象
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * 这个方法用来告诉ViewPager view的位置有变化，代表的是view将要重新被布局，让调用数据更新方法
         *
         * @param object
         * @return 返回判断结果，默认是相等,如果position_NONE，就表示要将view重新布局
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public int getFragLayout() {
        return R.layout.fragment_examine_image_group;
    }
}
