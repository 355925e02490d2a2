/*
 * Data holder with an operation instance id, a code, a creating user and a creation time. Getters
 * return the stored references, so the Date handed out is the same mutable object that was set.
 */
package com.lordetor.construction.model.fuwufei;

import java.util.Date;

public class FuwufeiModel {

    private String OperInsId;
    private String Code;
    private String CreateUser;
    private Date CreateTime;

    public String getOperInsId() {
        return OperInsId;
    }

    public void setOperInsId(String operInsId) {
        OperInsId = operInsId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }
}
