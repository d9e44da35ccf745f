/*
 * Paging block of the task list reply. Each int stays 0 when its key is missing, so currentPage 0
 * means no paging arrived, since pages count from 1.
 */
package com.torvarex.newseditor.task.util.modle.list;

/**
 * Paging block of the task list: 1-based current page, page count and item total.
 */
public class Meta {
    private int currentPage;
    private int pageCount;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
