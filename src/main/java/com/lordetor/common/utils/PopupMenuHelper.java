/*
 * Uses reflection to read PopupMenu's private mPopup field and call setForceShowIcon(true) on it.
 * Any failure is printed, and the icons then stay hidden.
 */
package com.lordetor.common.utils;

import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

public class PopupMenuHelper {
    /** Shows the menu items' icons. */
    public static void showIcons(PopupMenu menu) {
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
