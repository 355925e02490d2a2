/*
 * RecyclerView decoration that gives grid cells equal width with configurable gaps and edges.
 */
package com.lordetor.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距: 列间距 gapH, 行间距 gapV, 左右边距 edgeH, 上下边距 edgeV (dp), 每列宽度相同
 */
public class GridAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float gapH, gapV, edgeH, edgeV;

    public GridAverageGapItemDecoration(float gapHDp, float gapVDp, float edgeHPaddingDp, float edgeVPaddingDp) {
        gapH = gapHDp;
        gapV = gapVDp;
        edgeH = edgeHPaddingDp;
        edgeV = edgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Requires a GridLayoutManager; positions without an adapter position get no offsets.
        int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        // every cell gives up the same width: two edges and the gaps between columns, shared out
        float each = (2 * edgeH + (spans - 1) * gapH) / spans;
        // Example spans 3, edgeH 10, gapH 6: each is 32/3, so columns get left/right 10/0.67,
        // 5.33/5.33, 0.67/10, and neighbours sum to 6.
        float left = edgeH + position % spans * (gapH - each);
        outRect.left = Math.round(left * density);
        outRect.right = Math.round((each - left) * density);
        // First row gets the top edge, later rows the vertical gap; only the last row gets a
        // bottom edge. Values are dp scaled by density and rounded.
        outRect.top = Math.round((position < spans ? edgeV : gapV) * density);
        int lastRow = (state.getItemCount() - 1) / spans;
        outRect.bottom = position / spans == lastRow ? Math.round(edgeV * density) : 0;
    }
}
