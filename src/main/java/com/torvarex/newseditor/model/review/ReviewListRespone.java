/*
 * Reply bean of the review task list, filled by the JsonResponseParser that the xUtils
 * @HttpResponse annotation names. The rows sit two levels down, under data.data, beside the paging
 * numbers.
 */
package com.torvarex.newseditor.model.review;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Reply of the CRMS review task list; paging and rows sit in "data".
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ReviewListRespone {
    private ReviewListData data;

    public ReviewListData getData() {
        return data;
    }

    public void setData(ReviewListData data) {
        this.data = data;
    }

    /**
     * currentpage, totalpages and totalrecords describe the paging. Each stays 0 when its key is
     * missing, so totalpages 0 means the reply carried no paging rather than one page.
     */
    public static class ReviewListData {
        private int currentpage;
        private int totalpages;
        private int totalrecords;
        private List<ListInnerData> data;

        public int getCurrentpage() {
            return currentpage;
        }

        public void setCurrentpage(int currentpage) {
            this.currentpage = currentpage;
        }

        public int getTotalpages() {
            return totalpages;
        }

        public void setTotalpages(int totalpages) {
            this.totalpages = totalpages;
        }

        public int getTotalrecords() {
            return totalrecords;
        }

        public void setTotalrecords(int totalrecords) {
            this.totalrecords = totalrecords;
        }

        public List<ListInnerData> getData() {
            return data;
        }

        public void setData(List<ListInnerData> data) {
            this.data = data;
        }
    }
}
