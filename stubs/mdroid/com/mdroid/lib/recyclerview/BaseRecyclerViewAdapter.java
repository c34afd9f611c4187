// Stands in for the com.mdroid library (not served): a RecyclerView adapter over a list, with header, footer and empty views, a load-more row, item and item-child click listeners and MultipleEntity row types.
package com.mdroid.lib.recyclerview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0x10000000;
    private static final int TYPE_FOOTER = 0x20000000;
    private static final int TYPE_EMPTY = 0x30000000;
    private static final int TYPE_LOADING = 0x30000001;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;
    private SparseIntArray mLayouts;

    protected OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    protected OnRecyclerViewItemLongClickListener mOnRecyclerViewItemLongClickListener;
    protected OnRecyclerViewItemChildClickListener mOnRecyclerViewItemChildClickListener;
    private OnLoadingMoreListener mOnLoadingMoreListener;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mEmptyView;
    private View mLoadMoreView;
    private boolean mShowHeaderFooterWhenEmpty;
    private boolean mHasMore;
    private boolean mLoadingMore;
    private boolean mLoadMoreFailed;
    private RecyclerView mRecyclerView;

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Multi-type rows: the items are MultipleEntity and each item type maps to its layout. */
    public BaseRecyclerViewAdapter(SparseIntArray layouts, List<T> data) {
        this(0, data);
        mLayouts = layouts;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }

    public interface OnLoadingMoreListener {
        void requestMoreData();
    }

    /** Click listener for a view inside a row: reports the row's data position to the item-child listener. */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOnRecyclerViewItemChildClickListener == null) {
                return;
            }
            ViewParent parent = v.getParent();
            while (parent != null && !(parent instanceof RecyclerView)) {
                parent = parent.getParent();
            }
            if (parent == null) {
                return;
            }
            RecyclerView.ViewHolder holder = ((RecyclerView) parent).findContainingViewHolder(v);
            if (holder != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                mOnRecyclerViewItemChildClickListener.onItemChildClick(BaseRecyclerViewAdapter.this, v,
                        holder.getLayoutPosition() - shownHeaderCount());
            }
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mOnRecyclerViewItemLongClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mOnRecyclerViewItemChildClickListener = listener;
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        mOnLoadingMoreListener = listener;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Replaces the rows with the given list; the adapter keeps its own list object. */
    public void resetData(List<? extends T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        mLoadingMore = false;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void notifyItemChangedIgnoreHeader(int position) {
        notifyItemChanged(position + shownHeaderCount());
    }

    public void addHeaderView(View header) {
        if (header != null) {
            mHeaderViews.add(header);
        }
        notifyDataSetChanged();
    }

    /** A null footer takes the footers away. */
    public void addFooterView(View footer) {
        if (footer == null) {
            mFooterViews.clear();
        } else {
            mFooterViews.add(footer);
        }
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setShowHeaderFooterWhenEmpty(boolean show) {
        mShowHeaderFooterWhenEmpty = show;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Appends the page that the load-more listener asked for. */
    public void loadMoreFinish(boolean hasMore, List<? extends T> data) {
        mLoadingMore = false;
        mLoadMoreFailed = false;
        mHasMore = hasMore;
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The page failed: the load-more row stays and asks again when it is tapped. */
    public void loadMoreFailure() {
        mLoadingMore = false;
        mLoadMoreFailed = true;
        notifyDataSetChanged();
    }

    public void reloadMore() {
        mLoadingMore = false;
        mLoadMoreFailed = false;
        requestMore();
    }

    private void requestMore() {
        if (mLoadingMore || mLoadMoreFailed || !mHasMore || mOnLoadingMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        final OnLoadingMoreListener listener = mOnLoadingMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.requestMoreData();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    private boolean emptyShown() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private int shownHeaderCount() {
        return emptyShown() && !mShowHeaderFooterWhenEmpty ? 0 : mHeaderViews.size();
    }

    private int shownFooterCount() {
        return emptyShown() && !mShowHeaderFooterWhenEmpty ? 0 : mFooterViews.size();
    }

    private boolean loadingShown() {
        return mLoadMoreView != null && mHasMore && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        int middle = emptyShown() ? 1 : mData.size();
        return shownHeaderCount() + middle + shownFooterCount() + (loadingShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = shownHeaderCount();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        position -= headers;
        int middle = emptyShown() ? 1 : mData.size();
        if (position < middle) {
            if (emptyShown()) {
                return TYPE_EMPTY;
            }
            T item = mData.get(position);
            return mLayouts != null && item instanceof MultipleEntity ? ((MultipleEntity) item).getItemType() : 0;
        }
        position -= middle;
        if (position < shownFooterCount()) {
            return TYPE_FOOTER + position;
        }
        return TYPE_LOADING;
    }

    private boolean isDataType(int viewType) {
        return viewType < TYPE_HEADER || viewType >= TYPE_EMPTY + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mContext = mContext == null ? parent.getContext() : mContext;
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        if (!isDataType(viewType)) {
            View view;
            if (viewType == TYPE_EMPTY) {
                view = mEmptyView;
            } else if (viewType == TYPE_LOADING) {
                view = mLoadMoreView;
            } else if (viewType >= TYPE_FOOTER) {
                view = mFooterViews.get(viewType - TYPE_FOOTER);
            } else {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (viewType == TYPE_LOADING) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadMore();
                    }
                });
            }
            return new BaseViewHolder(view);
        }
        int layoutId = mLayouts != null ? mLayouts.get(viewType) : mLayoutResId;
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnRecyclerViewItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnRecyclerViewItemClickListener.onItemClick(v, position - shownHeaderCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                return mOnRecyclerViewItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnRecyclerViewItemLongClickListener.onItemLongClick(v, position - shownHeaderCount());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_LOADING) {
            requestMore();
        } else if (isDataType(viewType)) {
            int dataPosition = position - shownHeaderCount();
            convert((BaseViewHolder) holder, mData.get(dataPosition));
            if (mLoadMoreView == null && dataPosition == mData.size() - 1) {
                requestMore();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // an empty row's holder is built around the empty view of its time: none is kept, so each shows the current one
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_EMPTY, 0);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isDataType(getItemViewType(position)) ? lookup.getSpanSize(position) : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }
}
