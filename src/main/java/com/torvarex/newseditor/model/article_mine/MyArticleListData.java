/*
 * Models the reply of the my-manuscripts list as xUtils reads it. The @HttpResponse annotation
 * names JsonResponseParser as the parser that fills the object through its setters. The single
 * field returnData carries everything the list screen uses.
 */
package com.torvarex.newseditor.model.article_mine;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Reply of the CMS article list (my manuscripts): returnData holds the page, the page count and the rows.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MyArticleListData {
    private ReturnData returnData;

    public ReturnData getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnData returnData) {
        this.returnData = returnData;
    }

    /**
     * Holds one page: page is the page returned, pages is how many exist, and newsList holds its
     * rows. Comparing page with pages tells whether more pages remain.
     */
    public static class ReturnData {
        private int page;
        private int pages;
        private List<MyArticleNews> newsList;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<MyArticleNews> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<MyArticleNews> newsList) {
            this.newsList = newsList;
        }
    }
}
