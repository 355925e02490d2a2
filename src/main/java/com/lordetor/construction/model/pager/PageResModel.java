/*
 * Gives a generic shape for paged results: three int paging fields plus a Rows list of T.
 * MonitorDataModel repeats this shape with T fixed. Rows is null until set, and getRows returns
 * the stored list itself.
 */
package com.lordetor.construction.model.pager;

import java.util.List;

/**
 * 分页响应的基础类
 */
public class PageResModel<T> {
    private int CurrentPage;
    private int PageSize;
    private int Records;
    private List<T> Rows;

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

    public int getRecords() {
        return Records;
    }

    public void setRecords(int records) {
        Records = records;
    }

    public List<T> getRows() {
        return Rows;
    }

    public void setRows(List<T> rows) {
        Rows = rows;
    }
}
