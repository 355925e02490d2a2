/*
 * Groups a list of MonitorGroupItemModel under a ProjectId and a GroupName. Each item also carries
 * its own ProjectId and MonitorGroup, and nothing here checks that these agree with the group's
 * values.
 */
package com.lordetor.construction.model.monitor;

import java.util.List;

public class MonitorGroupModel {

    private String ProjectId;
    private String GroupName;
    private List<MonitorGroupItemModel> Group;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public List<MonitorGroupItemModel> getGroup() {
        return Group;
    }

    public void setGroup(List<MonitorGroupItemModel> group) {
        Group = group;
    }

}
