/*
 * Pairs a project name with its ProjectMember list. The field named List coexists with the
 * java.util.List type because Java keeps field names and type names apart.
 */
package com.lordetor.construction.model.response;

import java.util.List;

public class ProjectMembers {
    private String ProjectName;
    private List<ProjectMember> List;

    public List<ProjectMember> getList() {
        return List;
    }

    public void setList(List<ProjectMember> list) {
        List = list;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }
}
