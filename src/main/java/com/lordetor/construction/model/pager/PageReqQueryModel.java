/*
 * Holds the page number and page size for a request. Both are ints that read 0 until set, and
 * nothing here checks their range.
 */
package com.lordetor.construction.model.pager;

public class PageReqQueryModel {

    private int CurrentPage;
    private int PageSize;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
