// Stands in for the com.mdroid library (not served): MVP fragment whose content sits in a container that also shows loading, empty and error views, with a paused handler and EventBusEvents.
package com.mdroid.lib.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<V extends BaseView, T extends BasePresenter<V>> extends Fragment
        implements EventBusEvent.INotify {
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    protected T mPresenter;
    public FragmentActivity mActivity;
    protected LayoutInflater mInflater;
    protected ViewGroup mContentContainer;
    protected View mErrorView;
    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private final PausedHandler mHandler = new PausedHandler() {
    };

    protected abstract int getContentView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract String getPageTitle();

    /**
     * Status the page opens in; null shows the content.
     */
    protected Status getCurrentStatus() {
        return null;
    }

    protected abstract T initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContentContainer = new FrameLayout(inflater.getContext());
        mContentView = inflater.inflate(getContentView(), mContentContainer, false);
        mContentContainer.addView(mContentView);
        mLoadingView = null;
        mEmptyView = null;
        mErrorView = null;
        Status status = getCurrentStatus();
        switchStatus(status == null ? Status.STATUS_NORMAL : status);
        return mContentContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initView(mContentView);
    }

    /**
     * Shows the content for STATUS_NORMAL, otherwise the loading, empty or error view over it.
     */
    public void switchStatus(Status status) {
        if (mContentContainer == null) {
            return;
        }
        if (status == Status.STATUS_LOADING && mLoadingView == null) {
            ProgressBar progressBar = new ProgressBar(mContentContainer.getContext());
            mLoadingView = addStateView(progressBar);
        } else if (status == Status.STATUS_EMPTY && mEmptyView == null) {
            mEmptyView = addStateView(stateText("暂无数据"));
        } else if (status == Status.STATUS_ERROR) {
            initErrorView();
        }
        mContentView.setVisibility(status == Status.STATUS_NORMAL ? View.VISIBLE : View.GONE);
        show(mLoadingView, status == Status.STATUS_LOADING);
        show(mEmptyView, status == Status.STATUS_EMPTY);
        show(mErrorView, status == Status.STATUS_ERROR);
    }

    /**
     * The error view, made on first use; its text is the retry button (id btn_reload).
     */
    protected View initErrorView() {
        if (mErrorView == null) {
            TextView retry = stateText("加载失败，点击重试");
            retry.setId(getResources().getIdentifier("btn_reload", "id", mContentContainer.getContext().getPackageName()));
            mErrorView = addStateView(retry);
            mErrorView.setVisibility(View.GONE);
        }
        return mErrorView;
    }

    private TextView stateText(String text) {
        TextView textView = new TextView(mContentContainer.getContext());
        textView.setText(text);
        return textView;
    }

    private View addStateView(View view) {
        mContentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    public void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(EventBusEvent event) {
        doNotify(event);
    }

    protected void doNotify(EventBusEvent event) {
    }
}
