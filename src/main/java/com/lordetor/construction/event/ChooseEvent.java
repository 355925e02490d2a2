/*
 * Event carrying one FolderBean, stored as given by the constructor and read back through its only
 * getter.
 */
package com.lordetor.construction.event;

import com.lordetor.construction.activity.module.FolderBean;

public class ChooseEvent {
    private FolderBean folderBean;

    public ChooseEvent(FolderBean folderBean) {
        this.folderBean = folderBean;
    }

    public FolderBean getFolderBean() {
        return folderBean;
    }
}
