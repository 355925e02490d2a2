/*
 * Holds one file's details: id, name, creator, creation time as text, suffix, size and full name,
 * each with a plain getter and setter that return null for unset String fields.
 */
package com.lordetor.construction.model;

/**
 * 文件模型
 */

public class FileMonDBID {
    private String Id;
    private String Name;
    private String CreateBy;
    private String CreateTime;
    private String SuffixName;
    /**
     * A double, so fractional sizes are kept; it reads 0.0 until set.
     */
    private double Size;
    private String FullName;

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

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSuffixName() {
        return SuffixName;
    }

    public void setSuffixName(String suffixName) {
        SuffixName = suffixName;
    }

    public double getSize() {
        return Size;
    }

    public void setSize(double size) {
        Size = size;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }
}
