/*
 * Holds one app version record: a version number and its display name, a Url and a Content text.
 * All four are Strings, and nothing here parses or compares them.
 */
package com.lordetor.construction.model;

public class VersionNumModel {

    /**
     * Url : 安卓地址  ios
     */

    private String Num;
    private String NumName;
    private String Url;
    private String Content;

    /**
     * Num is a String, so comparing two values with String.compareTo orders "10" before "9"; parse
     * before comparing versions.
     */
    public String getNum() {
        return Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNumName() {
        return NumName;
    }

    public void setNumName(String numName) {
        NumName = numName;
    }
}
