package net.welnobex.ydbus.module.search.fragment;

import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.base.BaseFragmentMvpPresenter;

/**
 * A page of the older search home: visibility hooks driven by the pager, and refresh hooks the
 * container calls.
 */
public abstract class SearchBaseFragment<V, P extends BaseFragmentMvpPresenter> extends BaseFragment<P> {
    protected boolean isPageVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isPageVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void refresh() {
        onRefreshRequested();
    }

    public void stopRefresh() {
    }

    public void onRefreshRequested() {
        loadData();
    }

    protected void onReload() {
        loadData();
    }

    @Override
    protected void onRetryClick() {
        onRetry();
    }

    protected void onRetry() {
        onReload();
    }

    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    public void onPause() {
        pauseWebView();
        super.onPause();
    }

    public void resumeWebView() {
    }

    public void pauseWebView() {
    }

    public void startRecommend() {
    }

    public void pauseRefresh() {
    }
}
