/*
 * Holds the same four paging fields as PageResModel, but Rows is fixed to MonitorGroupModel, and
 * each of those nests a list of MonitorGroupItemModel. The int fields read 0 and Rows is null
 * until their setters run.
 */
package com.lordetor.construction.model.monitor;

import java.util.List;

public class MonitorDataModel {
    private int CurrentPage;
    private int PageSize;
    private int Records;
    private List<MonitorGroupModel> Rows;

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

    public List<MonitorGroupModel> getRows() {
        return Rows;
    }

    public void setRows(List<MonitorGroupModel> rows) {
        Rows = rows;
    }
}
