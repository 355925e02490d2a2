package com.lordetor.common.utils;

import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

/**
 * PopupMenu 显示图标
 */
public class PopupMenuHelper {

    public static void s(PopupMenu popupMenu) {
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popupMenu);
            helper.getClass().getMethod("setForceShowIcon", boolean.class).invoke(helper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
