/*
 * Describes one attachment: two identifier fields, a media duration, thumbnail ids, a file URL or
 * local path, a type code and a nested list of attachments of the same class. Only two getters
 * hold logic. getID prefers ID and falls back to Id. getDuration reports at least 1.
 */
package com.lordetor.construction.model;

import android.text.TextUtils;

import java.util.List;

public class QsAttachModel {
    private String ID;
    private String Id;
    private int Duration;  //录音视频时长，
    private String ThumbnailId;
    private String DThumbId;
    private String FileUrl;
    private String ThumBnailIdUrl; //缩略图本地路径前缀
    private String filepath;
    /**
     * Child attachments of the same class; null until setImgs is called, so readers must check
     * before iterating.
     */
    private List<QsAttachModel> imgs;
    private int type;

    /**
     * isEmpty reads only this flag and does not inspect any of the other fields.
     */
    private boolean empty;

    private long lastModified;

    public String getID() {
        // TextUtils.isEmpty treats both null and "" as empty, so an ID of "" also falls through to
        // Id. If both are empty, the Id value (null or "") is returned.
        if (TextUtils.isEmpty(ID)) {
            return getId();
        }
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    public int getDuration() {
        // Non-positive values, including the default 0, read as 1: Duration -5 gives 1, 0 gives 1,
        // 12 gives 12. The raw value cannot be read back through this getter.
        if(Duration<=0){
            return 1;
        }else{
            return Duration;
        }
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }


    public String getThumBnailIdUrl() {
        return ThumBnailIdUrl;
    }

    public void setThumBnailIdUrl(String thumBnailIdUrl) {
        ThumBnailIdUrl = thumBnailIdUrl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public List<QsAttachModel> getImgs() {
        return imgs;
    }

    public void setImgs(List<QsAttachModel> imgs) {
        this.imgs = imgs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getThumbnailId() {
        return ThumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        ThumbnailId = thumbnailId;
    }

    public String getDThumbId() {
        return DThumbId;
    }

    public void setDThumbId(String DThumbId) {
        this.DThumbId = DThumbId;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
