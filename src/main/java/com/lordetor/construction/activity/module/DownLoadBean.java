/*
 * Persisted transfer task that the xUtils database layer stores as one row of TBL_DOWNLOAD, each
 * @Column field mapping to the column of the same name. The class holds the task's file identity,
 * its project, its numeric state, type and tag codes and its counters. It applies no rules of its
 * own: each setter stores its argument as given. Being Serializable, a whole task can be written
 * out with Java serialization, for example as an Intent extra.
 */
package com.lordetor.construction.activity.module;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 下载、上传任务（state 0等待 1进行 2暂停 4冲突 5完成；type 0下载 1上传；tag 0项目 1企业）
 */
@Table(name = "TBL_DOWNLOAD")
public class DownLoadBean implements Serializable {
    /**
     * With autoGen false the database does not assign this key, so callers must set a unique id
     * before the task is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "file")
    private String file;
    @Column(name = "fileId")
    private String fileId;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "bucket")
    private String bucket;
    @Column(name = "url")
    private String url;
    @Column(name = "projectId")
    private String projectId;
    @Column(name = "editTime")
    private Date editTime;
    /**
     * The setters for state, tag and type accept any int; nothing here checks a value against the
     * codes in the class comment.
     */
    @Column(name = "state")
    private int state;
    @Column(name = "tag")
    private int tag;
    @Column(name = "type")
    private int type;
    @Column(name = "belongingType")
    private int belongingType;
    /**
     * begin, size, speed and updateTime are plain longs with no unit or range enforced here, so
     * their meaning comes only from the code that writes them.
     */
    @Column(name = "begin")
    private long begin;
    @Column(name = "size")
    private long size;
    @Column(name = "speed")
    private long speed;
    @Column(name = "updateTime")
    private long updateTime;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /**
     * Null becomes an empty string, so callers can use the result without a null check; the field
     * itself stays null.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Date getEditTime() {
        return editTime;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBelongingType() {
        return belongingType;
    }

    public void setBelongingType(int belongingType) {
        this.belongingType = belongingType;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
