/*
 * TextView that cycles through a list of strings, showing the next one every 3000 ms by reposting
 * one Runnable until the view is detached.
 */
package com.lordetor.construction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 滚动公告: 依次显示各条文字
 */
public class ScrollBanner extends TextView {
    private List<String> list;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (list == null || list.isEmpty()) {
                return;
            }
            // index only grows and the modulo picks the row: with three strings it shows 0, 1, 2,
            // 0 and so on.
            setText(list.get(index++ % list.size()));
            postDelayed(this, 3000);
        }
    };

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> list) {
        this.list = list;
        index = 0;
    }

    public void startScroll() {
        // Clearing the pending run first keeps repeated calls from running two cycles at once.
        removeCallbacks(next);
        next.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
