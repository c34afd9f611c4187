/*
 * Wraps a RecyclerView in a SwipeRefreshLayout with three footer rows, and reports pull-to-refresh
 * and scrolling to the end to one OnUpdateListener. The owner supplies the adapter and layout
 * manager. It answers onRefresh by reloading and calling setRefreshing(false), answers onLoadMore
 * by loading a page, and reports progress with setFooterState. The success footer is hidden by an
 * Rx interval subscription, which is disposed on the next footer change or on detach.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;

/**
 * Describe:下拉刷新,上拉加载,适用于RecyclerView列表
 */

public class LoadMoreLayout extends LinearLayout {
    //列表
    private RecyclerView mList;
    /**
     * Holds the list; both are looked up in init.
     */
    private SwipeRefreshLayout mSwipeView;
    private LinearLayout mLlLoading;
    private LinearLayout mLlSuccess;
    private LinearLayout mLlLast;

    /**
     * Disposed before each refresh while it is still active.
     */
    private Disposable mRefreshSubscribe;
    private OnUpdateListener mOnUpdateListener;
    /**
     * Subscription that hides the success footer; it is kept so it can be disposed when the footer
     * changes or the view detaches.
     */
    private Disposable mAnimationSub;

    public LoadMoreLayout(Context context) {
        this(context, null);
    }

    public LoadMoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated straight into this view; the refresh layout and the footers are
        // then looked up in it, and the list in the refresh layout.
        LayoutInflater.from(context).inflate(R.layout.view_load_more, this, true);
        mSwipeView = (SwipeRefreshLayout) findViewById(R.id.load_more_srl);
        mList = (RecyclerView) mSwipeView.findViewById(R.id.load_more_rv);

        mLlLoading = (LinearLayout) findViewById(R.id.footer_loading_ll);
        mLlSuccess = (LinearLayout) findViewById(R.id.footer_success_ll);
        mLlLast = (LinearLayout) findViewById(R.id.footer_last_ll);

        /////下拉刷新//////////////////////////////////////////////////
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a listener the pull gesture does nothing. The spinner is not stopped
                // here, so the listener ends it with setRefreshing(false).
                if (mOnUpdateListener != null) {
                    if (mRefreshSubscribe != null && !mRefreshSubscribe.isDisposed()) {
                        mRefreshSubscribe.dispose();
                    }
                    if (mOnUpdateListener != null) {
                        mOnUpdateListener.onRefresh();
                    }
                }
            }
        });

        ///上拉加载//////////////////////////////////////////////////
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否滑动到最后
            boolean isSlidingToLast = false;

            // Load more fires only when scrolling settles to idle, the last item is fully visible,
            // and the last movement went forward. For example, with 20 items, position 19 fully
            // shown after a downward fling triggers it; reaching the end by scrolling up does not.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 当不滑动时
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are
                // checked; any other layout manager never triggers load more.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    // 获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部并且是向右滚动
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        if (mOnUpdateListener != null) {
                            mOnUpdateListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll event overwrites the flag, so only the last movement before idle
                // counts; zero dx and dy set it to false.
                super.onScrolled(recyclerView, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dx > 0 || dy > 0) {
                    //大于0表示正在向右滚动 或者 向下滚动
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                    //小于等于0表示停止或向左滚动或向上滚动
                }
            }
        });
    }

    public void addRecyclerItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mList.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the success footer's hide timer so its callback does not keep running after the
        // view leaves the window.
        if (mAnimationSub != null && !mAnimationSub.isDisposed()) {
            mAnimationSub.dispose();
        }
    }

    /**
     * Hides all three footers first, so at most one shows, and GONE leaves none visible.
     */
    public void setFooterState(FooterState state) {
        mLlLast.setVisibility(GONE);
        mLlLoading.setVisibility(GONE);
        mLlSuccess.setVisibility(GONE);

        // Cancels an earlier hide timer so it cannot act on a footer shown by this call.
        if (mAnimationSub != null && !mAnimationSub.isDisposed()) {
            mAnimationSub.dispose();
        }

        switch (state) {
            case LOAD:
                mLlLoading.setVisibility(VISIBLE);
                break;
            case SUCCESS:
                mLlSuccess.setVisibility(VISIBLE);
                // interval ticks every second, and observeOn runs the hide on the main thread. The
                // first tick, one second on, hides the footer, and later ticks repeat it until the
                // next setFooterState call or detach disposes the subscription.
                mAnimationSub = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int height = mLlSuccess.getMeasuredHeight();
                        int bottom = mLlSuccess.getBottom();
                        mLlSuccess.setVisibility(GONE);
                    }
                });
                break;
            case LAST:
                mLlLast.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Shows or ends the pull-to-refresh spinner; the listener ends it once its refresh is done.
     */
    public void setRefreshing(boolean refreshing) {
        mSwipeView.setRefreshing(refreshing);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null silences both callbacks.
     */
    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
    }

    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        mList.setAdapter(adapter);
    }

    public void setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mList.setLayoutManager(layoutManager);
    }

    public interface OnUpdateListener {
        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * GONE has no case in setFooterState's switch, so it only clears the footers.
     */
    public enum FooterState {
        /**
         * 消失 比如刷新完成 在显示一下成功提示后消失
         */
        GONE,
        /**
         * 正在加载
         */
        LOAD,
        /**
         * 加载成功
         */
        SUCCESS,
        /**
         * 已经加载到最后一页了
         */
        LAST
    }

}
