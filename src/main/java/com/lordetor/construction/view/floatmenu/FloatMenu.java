/*
 * Popup menu built in code. items() turns each MenuItem into a padded text row of a vertical
 * layout, and show() places the popup with its top-left corner at a given point over the activity
 * window. Picking a row dismisses the popup, then passes that MenuItem to the listener if one is
 * set. items() should come before show(), since the layout starts empty.
 */
package com.lordetor.construction.view.floatmenu;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在触摸点弹出的浮动菜单
 */
public class FloatMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(MenuItem item);
    }

    private final Activity activity;
    private final LinearLayout menuLayout;
    private List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(0xFFFFFFFF);
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, lets a touch outside
        // the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void items(List<MenuItem> items) {
        menuItems = items;
        menuLayout.removeAllViews();
        // 12 dp in pixels: at density 2.0 this is 24, giving 48 px horizontal and 24 px vertical
        // padding.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (final MenuItem item : items) {
            TextView textView = new TextView(activity);
            textView.setText(item.getItem());
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setOnClickListener(v -> {
                dismiss();
                if (onItemClickListener != null) onItemClickListener.onClick(item);
            });
            menuLayout.addView(textView);
        }
    }

    public void show(Point point) {
        // START|TOP gravity makes point.x and point.y offsets from the window's top-left corner.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP, point.x, point.y);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
