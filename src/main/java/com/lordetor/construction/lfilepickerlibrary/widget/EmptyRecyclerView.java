/*
 * RecyclerView that shows exactly one of itself and a separate empty view. checkEmpty decides
 * which one, and it runs after a full data change and whenever the adapter or the empty view is
 * replaced.
 */
package com.lordetor.construction.lfilepickerlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 没有数据时显示空视图的RecyclerView
 */
public class EmptyRecyclerView extends RecyclerView {
    private View mEmptyView;
    /**
     * Only onChanged is overridden, so notifyDataSetChanged rechecks but item-range notifications
     * do not.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moving the observer off the old adapter stops a discarded adapter from toggling these
        // views.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        checkEmpty();
    }

    public void setmEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        // Does nothing until both views exist; either setter may come first since both call this.
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
