// Stands in for the com.mdroid library (not served): presenter holding its view, the screen's lifecycle and its paused handler.
package com.mdroid.lib.core.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    protected PausedHandler mHandler;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        mLifecycleProvider = lifecycleProvider;
        mHandler = handler;
    }

    public void attachView(V view) {
        mView = view;
    }

    /**
     * The disposable is disposed when the screen is destroyed.
     */
    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /** Stops the pending work and lets go of the view. */
    public void onDetach() {
        mDisposables.clear();
        mView = null;
    }

    final void release() {
        mDisposables.clear();
        destroy();
    }

    protected abstract void destroy();
}
