/*
 * Builder that collects picker options through chained with* calls, then in start launches the
 * picker activity for a result. Options left unset keep Java defaults: source 0, requestCode 0,
 * isGreater false, fileSize 0 and a null filter. withActivity must be called before start, because
 * start uses the activity to build the intent and to launch it.
 */
package com.lordetor.construction.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.lordetor.construction.lfilepickerlibrary.model.ParamEntity;

/**
 * 选择本地文件：打开LFilePickerActivity
 */
public class LFilePicker {
    private Activity activity;
    private int source, requestCode;
    private boolean isGreater;
    private long fileSize;
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withSource(int source) {
        this.source = source;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /**
     * @param pid 上传到的文件夹Id
     */
    public void start(String pid) {
        // The target is named by a string, so renaming or moving LFilePickerActivity breaks this
        // only at run time.
        Intent intent = new Intent().setClassName(activity, "com.lordetor.construction.lfilepickerlibrary.ui.LFilePickerActivity");
        intent.putExtra("pid", pid);
        // All options travel as one Serializable ParamEntity under the key "param", so the
        // receiving screen must read that key.
        intent.putExtra("param", new ParamEntity(fileFilter, isGreater, fileSize, source));
        activity.startActivityForResult(intent, requestCode);
    }
}
