// Stands in for the com.mdroid library (not served): MVP activity that sets its layout, binds its views, creates and attaches its presenter, owns a paused handler and receives EventBusEvents.
package com.mdroid.lib.core.base;

import android.os.Bundle;
import android.os.Message;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>> extends LifeCycleActivity
        implements EventBusEvent.INotify {
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    public T mPresenter;
    private final PausedHandler mHandler = new Handler(this);

    protected abstract int getContentView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract Status getCurrentStatus();

    protected abstract String getPageTitle();

    protected abstract void bind();

    protected abstract void unbind();

    protected abstract T initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        int layout = getContentView();
        if (layout != 0) {
            setContentView(layout);
        }
        bind();
        mPresenter = initPresenter();
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.attachView((V) this);
        }
        initData(savedInstanceState);
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    protected void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.release();
        }
        unbind();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(EventBusEvent event) {
        doNotify(event);
    }

    protected void doNotify(EventBusEvent event) {
    }

    protected void processMessage(Message msg) {
    }

    private static class Handler extends PausedHandler {
        private final WeakReference<BaseActivity<?, ?>> mActivity;

        Handler(BaseActivity<?, ?> activity) {
            mActivity = new WeakReference<BaseActivity<?, ?>>(activity);
        }

        @Override
        protected void processMessage(Message msg) {
            BaseActivity<?, ?> activity = mActivity.get();
            if (activity != null) {
                activity.processMessage(msg);
            }
        }
    }
}
