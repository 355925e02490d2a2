/*
 * Links an attachment UUID to a local file path as one TBL_FILE_REL row keyed by an int LocalId;
 * only the path is readable.
 */
package com.lordetor.construction.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 附件与本地文件的对应
 */
@Table(name = "TBL_FILE_REL")
public class FileRelItemModel {
    @Column(isId = true, name = "LocalId")
    private int LocalId;
    @Column(name = "UUID")
    private String UUID;
    @Column(name = "LocalPath")
    private String LocalPath;

    public String getLocalPath() {
        return LocalPath;
    }
}
