/*
 * Pairs two lists of MenuModel. Because MenuModel matches by Id, a CommUsedPermission entry is
 * found in ColumnDataList by contains whenever the Ids agree, even if its other fields differ.
 * Both lists are null until set.
 */
package com.lordetor.construction.model.menu;

import java.util.List;

public class MenuWrapModel {

    private List<MenuModel> ColumnDataList;
    private List<MenuModel> CommUsedPermission;

    public List<MenuModel> getColumnDataList() {
        return ColumnDataList;
    }

    public void setColumnDataList(List<MenuModel> columnDataList) {
        ColumnDataList = columnDataList;
    }

    public List<MenuModel> getCommUsedPermission() {
        return CommUsedPermission;
    }

    public void setCommUsedPermission(List<MenuModel> commUsedPermission) {
        CommUsedPermission = commUsedPermission;
    }

}
