/*
 * Places children left to right and starts a new row when the next child would pass the available
 * width. onMeasure measures the children, then compute walks them once, stores each child's final
 * bounds as a Rect in its tag, and returns the total width and height. onLayout only applies those
 * tags, so it relies on a measure pass having run first, and child tags are overwritten. Children
 * use MarginLayoutParams so margins count toward position and size.
 */
package com.lordetor.construction.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 流式布局控件
 */

public class FlowLayout extends ViewGroup {
    
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the full parent spec; their margins are not subtracted
        // here.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int parentNeededWidth = 0;
        int parentNeededHeight = 0;
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // compute starts x at the left padding, so a row fits while x plus the child width stays
        // within width minus right padding.
        Map<String, Integer> computer = compute(specSizeWidth - getPaddingRight());
        if (specModeWidth == MeasureSpec.EXACTLY) {// 1：match_parent,具体的dp
            parentNeededWidth = specSizeWidth;
        } else if (specModeWidth == MeasureSpec.AT_MOST) {// warp_content
            // With wrap_content the width is the content width from compute, as described there.
            parentNeededWidth = computer.get("allChildWidth");
        } else {// UNSPECIFIED
        }

        if (specModeHeight == MeasureSpec.EXACTLY) {// 1：match_parent,具体的dp
            parentNeededHeight = specSizeHeight;
        } else if (specModeHeight == MeasureSpec.AT_MOST) {// warp_content
            parentNeededHeight = computer.get("allChildHeight");
        } else {// UNSPECIFIED
            parentNeededHeight = computer.get("allChildHeight");
        }

        setMeasuredDimension(parentNeededWidth, parentNeededHeight);
    }

    /**
     * @param allWidth 父空间的准确尺寸
     */
    private Map<String, Integer> compute(int allWidth) {
        int childCount = getChildCount();
        int paddingX = getPaddingLeft();
        int paddingY = getPaddingTop();

        int allChildHeight = 0;
        // 行高默认为0
        int lineHeight = 0;
        boolean isFirstLine = true; // 是否是第一行

        for (int i = 0; i < childCount; i++) {// 遍历孩子，为孩子设置tag，计算孩子占有父空间的尺寸
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // The cast holds because the layout-param overrides below always give children
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();

            // Sizes include margins, so x and y advance by each child's outer box.
            childWidth += margin.leftMargin + margin.rightMargin;
            childHeight += margin.topMargin + margin.bottomMargin;
            // 当前该行高度
            lineHeight = Math.max(lineHeight, childHeight);
            // 换行了
            if ((paddingX + childWidth) > allWidth) {
                paddingX = getPaddingLeft();
                // y advances by lineHeight, which already includes the wrapping child's height
                // from the max taken above.
                paddingY += lineHeight;
                // 将行高重置，子控件中有可能比这个子控件的高度高
                lineHeight = childHeight;
                isFirstLine = false; // 不是第一行了
            }
            paddingX += childWidth;
            // 给孩子设置tag，位置
            childView.setTag(new Rect(paddingX - childWidth + margin.leftMargin, paddingY + margin.topMargin,
                    paddingX -  margin.rightMargin, paddingY + childHeight - margin.bottomMargin));

        }
        Map<String, Integer> result = new HashMap<String, Integer>();
        // A single row reports its right edge, left padding included; a wrapped layout reports the
        // full width it was given.
        if (isFirstLine) { // 只有一行，则宽度取孩子实际占用的宽度
            result.put("allChildWidth", paddingX );
        } else {// 有多行，则宽度取父控件给的宽度
            result.put("allChildWidth", allWidth);
        }
        allChildHeight = paddingY + lineHeight + getPaddingBottom(); // 确定FlowLayout的高度
        result.put("allChildHeight", allChildHeight);
        return result;
    }

    // 孩子的LayoutParams都带margin，compute里按MarginLayoutParams读取
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, ViewGroup converts the child's params through
        // generateLayoutParams(p) as the child is added.
        return p instanceof MarginLayoutParams;
    }

    /**
     * 在设置好 尺寸，和位置后，确定孩子摆放的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Rects are in this view's coordinates, which child.layout expects, so l and t are not
            // needed.
            Rect tag = (Rect) getChildAt(i).getTag();
            childView.layout(tag.left, tag.top, tag.right, tag.bottom);
        }
    }
}
