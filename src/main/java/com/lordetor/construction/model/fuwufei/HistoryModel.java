package com.lordetor.construction.model.fuwufei;

import java.util.Date;

/**
 * History record holding a user name, a creation time, an opinion text and an int behavior type.
 * The class defines no codes for that type, so callers must interpret the number.
 */
public class HistoryModel {

    private String UserName;
    private Date CreateTime;
    private String OperIdea;
    private int BehaviorType;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getOperIdea() {
        return OperIdea;
    }

    public void setOperIdea(String operIdea) {
        OperIdea = operIdea;
    }

    public int getBehaviorType() {
        return BehaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        BehaviorType = behaviorType;
    }
}
