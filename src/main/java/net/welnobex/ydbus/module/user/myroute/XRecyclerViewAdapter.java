package net.welnobex.ydbus.module.user.myroute;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局列表, 末尾一行加载更多: 显示到该行时请求下一页, 失败时点击重试.
 */
public abstract class XRecyclerViewAdapter<T> extends RecyclerView.Adapter<XRecyclerViewAdapter.BaseViewHolder> {
    private static final int TYPE_FOOTER = -100;
    protected final RecyclerView mRecyclerView;
    protected List<T> mDataList = new ArrayList<>();
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMore;
    private String mFooterText = "加载中...";

    public XRecyclerViewAdapter(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public abstract int getItemLayoutResId(T data, int position);

    public abstract void bindData(BaseViewHolder holder, T data, int position);

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void isLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        mFooterText = "加载中...";
        notifyDataSetChanged();
    }

    public void showLoadError() {
        mFooterText = "加载失败，点击重试";
        notifyDataSetChanged();
    }

    public void showLoadComplete() {
        mFooterText = "没有更多了";
        notifyDataSetChanged();
    }

    public void setDataList(List<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(int position, List<T> list) {
        mDataList.addAll(position, list);
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return !mDataList.isEmpty() && (mLoadMore || !"加载中...".equals(mFooterText));
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mDataList.size() ? TYPE_FOOTER : getItemLayoutResId(mDataList.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            return new BaseViewHolder(footer);
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            bindData(holder, mDataList.get(position), position);
            return;
        }
        ((TextView) holder.itemView).setText(mFooterText);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLoadMoreListener != null && !"没有更多了".equals(mFooterText)) {
                    isLoadMore(true);
                    mOnLoadMoreListener.onRetry();
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
        if (mLoadMore && "加载中...".equals(mFooterText) && mOnLoadMoreListener != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mOnLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onRetry();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View getConvertView() {
            return itemView;
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }
    }
}
