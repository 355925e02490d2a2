package com.lordetor.common.utils;

import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

public class PopupMenuHelper {

    /**
     * 让弹出菜单显示图标
     */
    public static void s(PopupMenu menu) {
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(menu);
            helper.getClass().getMethod("setForceShowIcon", boolean.class).invoke(helper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
