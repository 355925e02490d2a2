/*
 * Holds one member entry: type and extended names, remark, id, name and three boolean flags. It is
 * Serializable, so it can travel in a Bundle or Intent extra.
 */
package com.lordetor.construction.model;

import java.io.Serializable;

public class Member implements Serializable {
    private String TypeName;
    /**
     * Each boolean accessor pair drops the "Is" prefix, as in isMine and setMine, and every flag
     * starts false.
     */
    private boolean IsMine;
    private String ExtendName;
    private boolean IsTeam;
    private String Remark;
    private boolean IsLeader;
    private String Id;
    private String Name;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public boolean isMine() {
        return IsMine;
    }

    public void setMine(boolean mine) {
        IsMine = mine;
    }

    public String getExtendName() {
        return ExtendName;
    }

    public void setExtendName(String extendName) {
        ExtendName = extendName;
    }

    public boolean isTeam() {
        return IsTeam;
    }

    public void setTeam(boolean team) {
        IsTeam = team;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isLeader() {
        return IsLeader;
    }

    public void setLeader(boolean leader) {
        IsLeader = leader;
    }

    /**
     * Plain getter; unset String fields come back as null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
