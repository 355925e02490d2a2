/*
 * Holds the fields of one monitor entry as a mutable bean, with a getter and a setter over each
 * field and no other logic. It is the element type of both MonitorGroupModel's Group list and
 * MonitorBannerModel's Pics list. It does not override equals or hashCode, so two instances with
 * the same Id stay distinct in lists and sets, which differs from MenuModel. Ints read 0 and
 * object fields read null until set.
 */
package com.lordetor.construction.model.monitor;

import java.util.Date;

public class MonitorGroupItemModel {

    private String Id;
    private String ProjectId;
    private String MonitorName;
    private String MonitorAddress;
    /**
     * CreateTime and EditTime hold java.util.Date references. The getters return the stored object
     * itself, so mutating a returned Date changes this model too.
     */
    private Date CreateTime;
    private String CreateUser;
    private String CreateUserId;
    private String EditUser;
    private String EditUserId;
    private Date EditTime;
    /**
     * IsOnline and IsOnlineDescribe are set independently. Nothing here keeps the description in
     * step with the int, so each must be updated on its own.
     */
    private int IsOnline;
    private String IsOnlineDescribe;
    private String MonitorGroup;
    private String RrportCompanyName;
    /**
     * MonitorType and MonitorDeviceType are ints, so an unset value reads as 0 and looks the same
     * as a real 0.
     */
    private int MonitorType;
    private int MonitorDeviceType;
    private String MonitorPosition;
    private String Service;
    /**
     * ChannelId is an int while DeviceId is a String. Code that pairs them must convert one or the
     * other.
     */
    private int ChannelId;
    private String DeviceId;
    private String ThumbnailPath;
    /**
     * The accessors for IsCollection are named isCollection and setCollection, without the field's
     * "Is" prefix. Name-based lookups on the field and on the accessors therefore see different
     * names.
     */
    private boolean IsCollection;
    private String Code;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMonitorName() {
        return MonitorName;
    }

    public void setMonitorName(String monitorName) {
        MonitorName = monitorName;
    }

    public String getMonitorGroup() {
        return MonitorGroup;
    }

    public void setMonitorGroup(String monitorGroup) {
        MonitorGroup = monitorGroup;
    }

    public String getMonitorAddress() {
        return MonitorAddress;
    }

    public void setMonitorAddress(String monitorAddress) {
        MonitorAddress = monitorAddress;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    /**
     * The caller's Date is stored without a copy, so later changes the caller makes to it show up
     * here.
     */
    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public int getIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(int isOnline) {
        IsOnline = isOnline;
    }

    public String getIsOnlineDescribe() {
        return IsOnlineDescribe;
    }

    public void setIsOnlineDescribe(String isOnlineDescribe) {
        IsOnlineDescribe = isOnlineDescribe;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public String getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(String createUserId) {
        CreateUserId = createUserId;
    }

    public String getEditUser() {
        return EditUser;
    }

    public void setEditUser(String editUser) {
        EditUser = editUser;
    }

    public String getEditUserId() {
        return EditUserId;
    }

    public void setEditUserId(String editUserId) {
        EditUserId = editUserId;
    }

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date editTime) {
        EditTime = editTime;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getMonitorPosition() {
        return MonitorPosition;
    }

    public void setMonitorPosition(String monitorPosition) {
        MonitorPosition = monitorPosition;
    }

    public int getMonitorType() {
        return MonitorType;
    }

    public void setMonitorType(int monitorType) {
        MonitorType = monitorType;
    }

    public int getMonitorDeviceType() {
        return MonitorDeviceType;
    }

    public void setMonitorDeviceType(int monitorDeviceType) {
        MonitorDeviceType = monitorDeviceType;
    }

    public String getRrportCompanyName() {
        return RrportCompanyName;
    }

    public void setRrportCompanyName(String rrportCompanyName) {
        RrportCompanyName = rrportCompanyName;
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
