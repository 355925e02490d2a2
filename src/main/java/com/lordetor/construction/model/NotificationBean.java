/*
 * Holds the ids and types carried by one notification. Each String getter returns "" in place of
 * null, while the int message type reads 0 until set. Field names are all lower case, and the
 * accessor names follow them.
 */
package com.lordetor.construction.model;

public class NotificationBean {
    private String enterpriseid;
    private String projectid;
    private String messagebusinesstype;
    private String messageid;
    private int messagetype;

    public String getEnterpriseid() {
        return enterpriseid==null?"":enterpriseid;
    }

    public void setEnterpriseid(String enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public String getMessagebusinesstype() {
        return messagebusinesstype == null ? "" : messagebusinesstype;
    }

    public void setMessagebusinesstype(String messagebusinesstype) {
        this.messagebusinesstype = messagebusinesstype;
    }

    public String getProjectid() {
        return projectid == null ? "" : projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getMessageid() {
        return messageid == null ? "" :messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    /**
     * Returned as a raw int; the shown code gives its values no meaning.
     */
    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }
}
