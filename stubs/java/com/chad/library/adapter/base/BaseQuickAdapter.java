// Replacement for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: only the members this app calls, written from its callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a data list: one item layout per view type, convert() per item, an optional
 * header container (one item holding every header view), an empty view shown while the data
 * is empty, and a load-more footer shown while a load-more listener is set and enabled.
 * Positions given to listeners are data positions (adapter position minus the header item).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int DATA_VIEW = 0;
    private static final int HEADER_VIEW = 1001;
    private static final int EMPTY_VIEW = 1002;
    private static final int LOAD_MORE_VIEW = 1003;

    protected Context mContext;
    protected List<T> mData;

    private final int mLayoutResId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mRecyclerView;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private boolean mUseEmpty = true;
    private boolean mHeadAndEmpty;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadMoreEnd;
    private boolean mLoading;
    private boolean mLoadMoreFail;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreEnd = false;
        mLoading = false;
        mLoadMoreFail = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getHeaderCount() + mData.size() - 1);
        }
    }

    public void addData(Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderCount() + start, items.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(getHeaderCount() + position);
        }
    }

    // ---- header and empty view ----

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        FrameLayout.LayoutParams params = lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(lp.width, lp.height);
        mEmptyLayout.addView(emptyView, params);
        mUseEmpty = true;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmpty = isHeadAndEmpty;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Turns the empty view on or off (2.x's name for the setter). */
    public void isUseEmpty(boolean isUseEmpty) {
        mUseEmpty = isUseEmpty;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyShown() {
        return mUseEmpty && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private int getHeaderCount() {
        boolean hasHeader = mHeaderLayout != null && mHeaderLayout.getChildCount() > 0;
        return hasHeader && (mHeadAndEmpty || !isEmptyShown()) ? 1 : 0;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        int before = getItemCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreEnd = false;
        mLoading = false;
        notifyIfCountChanged(before);
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getItemCount();
        mLoadMoreEnable = enable;
        notifyIfCountChanged(before);
    }

    /** The requested page is loaded and more may follow: the next footer bind asks again. */
    public void loadMoreComplete() {
        int before = getItemCount();
        mLoading = false;
        mLoadMoreEnd = false;
        notifyIfCountChanged(before);
    }

    /** The requested page failed: the footer stays and asks again when it is tapped. */
    public void loadMoreFail() {
        // This stub only sets the failure flag and leaves the same spinner footer in place, and a
        // tap on the footer retries; the library's default instead switches the footer to its
        // failed look and refreshes it.
        mLoading = false;
        mLoadMoreFail = true;
    }

    /** No more pages: the footer goes away until new data or loadMoreComplete. */
    public void loadMoreEnd() {
        int before = getItemCount();
        mLoading = false;
        // This stub removes the footer, whereas the library's no-argument loadMoreEnd keeps an end
        // footer on screen and only loadMoreEnd(true) removes it.
        mLoadMoreEnd = true;
        notifyIfCountChanged(before);
    }

    /**
     * After the next layout, turns load-more off when every data item is fully visible, i.e. the
     * list does not fill the RecyclerView. When that cannot be told (no layout yet, zero size,
     * no data, not a LinearLayoutManager) load-more is left as it is.
     */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager) || mData.isEmpty()) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) manager;
                int first = lm.findFirstCompletelyVisibleItemPosition();
                int last = lm.findLastCompletelyVisibleItemPosition();
                if (first == 0 && last != RecyclerView.NO_POSITION
                        && last >= getHeaderCount() + mData.size() - 1) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    private int getLoadMoreCount() {
        boolean shown = mLoadMoreListener != null && mLoadMoreEnable && !mLoadMoreEnd && !mData.isEmpty();
        return shown ? 1 : 0;
    }

    private void notifyIfCountChanged(int before) {
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    // ---- hooks for the section and draggable adapters of this package ----

    int getDefItemViewType(int dataPosition) {
        return DATA_VIEW;
    }

    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    void convertItem(K helper, T item) {
        convert(helper, item);
    }

    boolean isDataView(int viewType) {
        return viewType != HEADER_VIEW && viewType != EMPTY_VIEW && viewType != LOAD_MORE_VIEW;
    }

    /** Data position of a holder, or -1 when it is not a data item. */
    int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition() - getHeaderCount();
        return isDataView(holder.getItemViewType()) && position >= 0 && position < mData.size() ? position : -1;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return getHeaderCount() + 1;
        }
        return getHeaderCount() + mData.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        int dataPosition = position - headerCount;
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : LOAD_MORE_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(mHeaderLayout);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(mEmptyLayout);
        } else if (viewType == LOAD_MORE_VIEW) {
            view = createLoadMoreView();
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        @SuppressWarnings("unchecked")
        K holder = (K) new BaseViewHolder(view);
        holder.mAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOAD_MORE_VIEW) {
            requestLoadMore();
        } else if (isDataView(viewType)) {
            bindItemListeners(holder);
            convertItem(holder, mData.get(position - getHeaderCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isDataView(getItemViewType(position)) ? inner.getSpanSize(position) : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    private void bindItemListeners(final K holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getDataPosition(holder);
                    if (position >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getDataPosition(holder);
                    return position >= 0 && mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
    }

    /** Called when the footer is bound: asks for the next page once until loadMoreComplete/End (after loadMoreFail, on a tap). */
    private void requestLoadMore() {
        if (mLoading || mLoadMoreFail || mLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        // posted: the listener usually changes the data, which is not allowed during a layout
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null && mLoadMoreEnable && !mLoadMoreEnd) {
                    mLoadMoreListener.onLoadMoreRequested();
                } else {
                    mLoading = false;
                }
            }
        });
    }

    /**
     * The footer here is only a small ProgressBar whatever the state, whereas the library's
     * default footer has separate loading, failed and end views with text.
     */
    private View createLoadMoreView() {
        FrameLayout footer = new FrameLayout(mContext);
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreFail) {
                    mLoadMoreFail = false;
                    requestLoadMore();
                }
            }
        });
        ProgressBar progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return footer;
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }
}
