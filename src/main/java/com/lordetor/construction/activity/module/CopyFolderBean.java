/*
 * Holds a folder id and an int belonging type; getFolderId returns an empty string in place of
 * null, so callers can use the id without a null check.
 */
package com.lordetor.construction.activity.module;

public class CopyFolderBean {
    /// <summary>
    /// 归属类型
    /// </summary>
    private int BelongingType;

    public int getBelongingType() {
        return BelongingType;
    }

    public void setBelongingType(int belongingType) {
        BelongingType = belongingType;
    }

    /// <summary>
    /// 文件夹ID
    /// </summary>
    private String  FolderId;

    public String getFolderId() {
        if(null == FolderId){
            return "";
        }
        return FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }
}
