/*
 * Bundles a Type code with a Pics list of MonitorGroupItemModel entries. Type is an int, so it
 * reads 0 until set. Pics stays null until set.
 */
package com.lordetor.construction.model.monitor;

import java.util.List;

public class MonitorBannerModel {
    //1-项目，2-标段,3-合同段
    private int Type;
    private List<MonitorGroupItemModel> Pics;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<MonitorGroupItemModel> getPics() {
        return Pics;
    }

    public void setPics(List<MonitorGroupItemModel> pics) {
        Pics = pics;
    }
}
