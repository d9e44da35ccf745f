/*
 * Splits a MediaInfo list into Pickers groups by runs of equal getYmd values, keeping the input
 * order.
 */
package com.torvarex.newseditor.utils;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;
import com.torvarex.newseditor.model.Pickers;

import java.util.ArrayList;

public class PickerGroups {

    /**
     * 得到日期分组
     */
    public static synchronized ArrayList<Pickers> getPikerGroup(ArrayList<MediaInfo> datas) {
        ArrayList<Pickers> mPickers = new ArrayList<>();
        Pickers pickers=null;
        //分组
        for (int i = 0; i < datas.size(); i++) {
            if (pickers==null){
                pickers=new Pickers();
            }
            if (i == 0) {
                pickers.times = datas.get(i).getYmd();
                pickers.mediaInfos.add(datas.get(i));
                // A one-item list is finished here, since the else branch never runs for it.
                if (i + 1 == datas.size()) {
                    mPickers.add(pickers);
                }
            } else {
                // Only neighbours are compared, so a date that reappears after a different one
                // starts a new group; for example, dates A, A, B, A give three groups of 2, 1 and
                // 1 items.
                if (datas.get(i).getYmd().equals(datas.get(i - 1).getYmd())) {
                    pickers.mediaInfos.add(datas.get(i));
                } else {
                    mPickers.add(pickers);
                    pickers = new Pickers();
                    pickers.times = datas.get(i).getYmd();
                    pickers.mediaInfos.add(datas.get(i));
                }
                // The last group is added once the final item is seen; an empty input returns an
                // empty list.
                if (i == datas.size() - 1) {
                    mPickers.add(pickers);
                }
            }
        }
        return mPickers;
    }

}
