/*
 * Holds one selectable entry: type, manage type, id, name, tree name, parent and project ids, plus
 * a boolean flag. It is Serializable, so it can travel in a Bundle or Intent extra. Each String
 * getter returns "" in place of null.
 */
package com.lordetor.construction.model;

import java.io.Serializable;

public class ChooseModel implements Serializable {
    private String ManageType;
    private String Type;
    private String Id;
    private String Name;
    private boolean isFlag;

    private String TreeName;
    private String ParentId;

    private String ProjectId;

    /**
     * Explicit no-argument constructor; no other constructor is declared.
     */
    public ChooseModel() {

    }

    public String getType() {
        return Type == null ? "" : Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getManageType() {
        return ManageType == null ? "" : ManageType;
    }

    public void setManageType(String manageType) {
        ManageType = manageType;
    }

    /**
     * Boolean accessors drop the "is" for the setter: setFlag writes the field that isFlag reads,
     * which starts false.
     */
    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public String getId() {
        return Id == null ? "" : Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTreeName() {
        return TreeName == null ? "" : TreeName;
    }

    public void setTreeName(String treeName) {
        TreeName = treeName;
    }

    public String getParentId() {
        return ParentId == null ? "" : ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getProjectId() {
        return ProjectId == null ? "" : ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }
}
