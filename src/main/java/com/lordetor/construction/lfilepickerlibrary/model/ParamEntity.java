/*
 * Serializable holder for the options LFilePicker passes to the picker screen: accepted file
 * types, a size limit with its direction flag, and a source code. The constructor sets these
 * values and getters only read them. Serializable lets the whole object travel as one Intent
 * extra.
 */
package com.lordetor.construction.lfilepickerlibrary.model;

import java.io.Serializable;

public class ParamEntity implements Serializable {
    private String[] fileTypes;
    private boolean isGreater;
    private long fileSize;
    private int source;//0项目知识库 1施工相册 2项目盘 3企业盘
    private String defaultFile;//默认选中的文件

    public ParamEntity(String[] fileTypes, boolean isGreater, long fileSize, int source) {
        this.fileTypes = fileTypes;
        this.isGreater = isGreater;
        this.fileSize = fileSize;
        this.source = source;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public boolean isGreater() {
        return isGreater;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getSource() {
        return source;
    }

    public String getDefaultFile() {
        return defaultFile;
    }
}
