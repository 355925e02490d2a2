/*
 * Spaces out the items of a RecyclerView grid through item offsets. Columns get half the space on
 * each inner side and no space on the outer edges. Every row after the first gets the full space
 * above it. The paint is set up from the space and colour, but drawing falls back to the base
 * decoration.
 */
package com.lordetor.construction.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayout间隔
 */

public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int space;
    private int color;

    public RecycleGridDivider() {
        this(1);
    }

    public  RecycleGridDivider(int space){
        // The default colour is fully transparent.
        this(space, 0x00000000);
    }

    public  RecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    /**
     * 初始化分割线画笔
     */
    private void initPaint() {
        // 设置间隔分割线样式
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        //分割线的宽度
        mPaint.setStrokeWidth(space);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a GridLayoutManager.
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        int col = layoutManager.getSpanCount();
        // Each neighbouring pair of columns shares the space, half on each side; an odd space
        // loses one pixel to integer division.
        int i = space/2;
        int childPosition = parent.getChildAdapterPosition(view);
        // Positions below the span count form the first row when every item takes one span.
        // Example: with 3 columns and space 10, position 4 is a middle column and gets 5,10,5,0,
        // while position 3 gets 0,10,5,0.
        if (childPosition < col) {
            // 第一行不留顶部间隔
            int max_item = col;
            int plus = childPosition % max_item;
            if (plus == 0) { //第1列
                outRect.set(0, 0, i, 0);
            } else if (plus == max_item - 1) { //最后1列
                outRect.set(i, 0, 0, 0);
            } else {
                outRect.set(i, 0, i, 0);
            }
        } else {
            int max_item = col;
            int plus = childPosition % max_item;
            if (plus == 0) { //第1列
                outRect.set(0, space, i, 0);
            } else if (plus == max_item - 1) { //最后1列
                outRect.set(i, space, 0, 0);
            } else {
                outRect.set(i, space, i, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }



}
