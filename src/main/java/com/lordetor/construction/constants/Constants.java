/*
 * Shared constants for page size, minimum account and password lengths, storage keys, the empty
 * id, service-fee status codes and the download folder name.
 */
package com.lordetor.construction.constants;

public class Constants {
    public static final int PAGE_SIZE = 20;//分页大小

    public static final int LENGTH_ACCOUNT = 3;//账号最少长度

    public static final int LENGTH_PWD = 6;//密码最少长度

    public static final String KEY_LOGIN_NAME = "KEY_LOGIN_NAME";
    public static final String KEY_BANNER = "KEY_BANNER";
    public static final String KEY_USER = "user";
    public static final String EMPTY_ID = "00000000-0000-0000-0000-000000000000";
    // 服务费状态1已处理2未处理
    public static final int FUWUFEI_YICHULI = 1;
    public static final int FUWUFEI_WEICHULI = 2;


    public static final String DOWNLOAD_FOLDER = "jst";
}
