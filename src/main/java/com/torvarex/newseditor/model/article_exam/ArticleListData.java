/*
 * Bean for one audit-list page, built from the JSON reply by JsonResponseParser through the xUtils
 * HttpResponse annotation; comparing currentPage with totalPage tells whether another page exists.
 */
package com.torvarex.newseditor.model.article_exam;

import com.torvarex.newseditor.task.util.api.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * One page of the CMS audit list.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ArticleListData {
    private int currentPage;
    private int totalPage;
    /**
     * total counts articles across all pages, while data holds only this page's rows.
     */
    private int total;
    private List<ArticleNews> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ArticleNews> getData() {
        return data;
    }

    public void setData(List<ArticleNews> data) {
        this.data = data;
    }
}
