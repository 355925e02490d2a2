/*
 * Shared constants: the key name for returned paths, and two groups of integer style codes, each
 * numbered 0 to 2.
 */
package com.lordetor.construction.lfilepickerlibrary.utils;

public class Constant {
    /**
     * 返回的图片、视频的路径信息
     */
    public static String RESULT_INFO = "paths";

    /**
     * 样式：首页导航栏按钮的背景
     */
    //黄色
    public static final int ICON_STYLE_YELLOW = 0;

    //蓝色
    public static final int ICON_STYLE_BLUE = 1;


    //绿色
    public static final int ICON_STYLE_GREEN = 2;

    //标题栏中返回按钮风格
    public static final int BACKICON_STYLEONE = 0;
    public static final int BACKICON_STYLETWO = 1;
    public static final int BACKICON_STYLETHREE = 2;
}
