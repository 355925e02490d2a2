/*
 * Serializable holder for temporary storage credentials (key id, secret, token and expiration), a
 * region, a bucket, and the path and name of one file. Every getter returns "" in place of null,
 * so callers can concatenate or pass these values without null checks, while setters store values
 * as given. Because it is Serializable, it can be carried in an Intent or Bundle extra.
 */
package com.lordetor.construction.activity.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or renaming
 * fields changes it and makes older serialized copies unreadable.
 */
public class DownloadMsgBean implements Serializable {
    /// <summary>
    /// 临时id
    /// </summary>
    private String AccessKeyId;

    public String getAccessKeyId() {
        return (AccessKeyId == null) ? "" : AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    /// <summary>
    /// 临时Secret
    /// </summary>
    private String AccessKeySecret;

    public String getAccessKeySecret() {
        return (AccessKeySecret == null) ? "" : AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    /// <summary>
    /// 临时Token
    /// </summary>
    private String SecurityToken;

    public String getSecurityToken() {
        return (SecurityToken == null) ? "" : SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    /// <summary>
    /// 过期日期
    /// </summary>
    private String Expiration;

    /**
     * Expiration stays the text it was set to; nothing here parses it or checks it against the
     * current time.
     */
    public String getExpiration() {
        return (Expiration == null) ? "" : Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    /// <summary>
    /// 地域
    /// </summary>
    private String Region;

    public String getRegion() {
        return (Region == null) ? "" : Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    /// <summary>
    /// 空间bucket
    /// </summary>
    private String Bucket;

    public String getBucket() {
        return (Bucket == null) ? "" : Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }

    /// <summary>
    /// 文件路径
    /// </summary>
    private String Url;

    public String getUrl() {
        return (Url == null) ? "" : Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /// <summary>
    /// 文件名称
    /// </summary>
    private String FileName;

    public String getFileName() {
        return (FileName == null) ? "" : FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

}
