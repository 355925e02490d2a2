/*
 * Extends RelativeLayout to force a square: height always equals width. Its width comes from the
 * parent's width spec. The RelativeLayout is then measured again with both specs set to exactly
 * that width, so children are laid out inside the square.
 */
package com.lordetor.construction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getDefaultSize gives the spec size for exact and at-most specs, and 0 when the spec
            // is unspecified.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            // Records the width first so getMeasuredWidth below returns it.
            setMeasuredDimension(width, height);
            // 高度取与宽度相同的精确值，保证为正方形
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() , View.MeasureSpec.EXACTLY);
            // Using the width spec for height too makes the final measured size square.
            heightMeasureSpec = widthMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
