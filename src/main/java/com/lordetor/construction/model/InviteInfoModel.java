/*
 * Holds one invitation: link, content, creation and end times as text, and two long durations,
 * each with a plain getter and setter. Unset String fields come back as null.
 */
package com.lordetor.construction.model;

public class InviteInfoModel {
    //链接
    private String Uri;

    //内容
    private String Content;
    //创建时间
    private String CreateTime;
    //到期时间
    private String EndTime;
    //有效时长
    private long ValidLength;
    //剩余时长
    private long ResidueMinute;

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    /**
     * Both durations are primitive longs and read 0 until set.
     */
    public long getValidLength() {
        return ValidLength;
    }

    public void setValidLength(long validLength) {
        ValidLength = validLength;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public long getResidueMinute() {
        return ResidueMinute;
    }

    public void setResidueMinute(long residueMinute) {
        ResidueMinute = residueMinute;
    }
}
