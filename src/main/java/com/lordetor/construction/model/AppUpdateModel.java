/*
 * Holds one app update record: version name, code and description, download address, an ID, a
 * force-update flag and a file MD5. Every accessor is a plain getter or setter with no null
 * handling, so unset String fields come back as null and int fields as 0.
 */
package com.lordetor.construction.model;

public class AppUpdateModel {
    //版本名称
    private String VERSION_NAME;
    //版本内容描述
    private String VERSION_CONTENT;
    //APK下载地址
    private String APP_URL;
    //版本编码
    private String VERSION_CODE;
    private int ID;
    //是否强制升级
    private int FORCE_UPDATE;
    //文件MD5
    private String FILE_MD5;

    public String getVERSION_NAME() {
        return VERSION_NAME;
    }

    public void setVERSION_NAME(String VERSION_NAME) {
        this.VERSION_NAME = VERSION_NAME;
    }

    public String getVERSION_CONTENT() {
        return VERSION_CONTENT;
    }

    public void setVERSION_CONTENT(String VERSION_CONTENT) {
        this.VERSION_CONTENT = VERSION_CONTENT;
    }

    public String getAPP_URL() {
        return APP_URL;
    }

    public void setAPP_URL(String APP_URL) {
        this.APP_URL = APP_URL;
    }

    /**
     * The version code is kept as text, so a numeric comparison needs parsing first.
     */
    public String getVERSION_CODE() {
        return VERSION_CODE;
    }

    public void setVERSION_CODE(String VERSION_CODE) {
        this.VERSION_CODE = VERSION_CODE;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Returned as a raw int; the shown code gives its values no meaning.
     */
    public int getFORCE_UPDATE() {
        return FORCE_UPDATE;
    }

    public void setFORCE_UPDATE(int FORCE_UPDATE) {
        this.FORCE_UPDATE = FORCE_UPDATE;
    }

    public String getFILE_MD5() {
        return FILE_MD5;
    }

    public void setFILE_MD5(String FILE_MD5) {
        this.FILE_MD5 = FILE_MD5;
    }
}
