package com.lordetor.common.utils;

import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

public class PopupMenuHelper {
    /**
     * 让PopupMenu显示菜单图标
     */
    public static void s(PopupMenu popupMenu) {
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popupMenu);
            helper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(helper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
