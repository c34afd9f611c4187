/*
 * Base presenter that holds its MVP view between attachView and detachView and collects RxJava
 * disposables over the same span. Subclasses register subscriptions with addSubscribe. detachView
 * drops the view and disposes everything collected. The helpers check the view for null before
 * reporting network or server errors to it.
 */
package net.welnobex.ydbus.module.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.NetWorkUtils;

/**
 * Activity/Fragment做为MVP中的View层,Presenter将会对View层产生引用.
 * @param <V>
 */

public class BaseFragmentMvpPresenter<V extends BaseMvpView> {

    private CompositeDisposable mCompositeSubscription;
    private boolean isViewAttached;
    public V mView;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;

    protected PausedHandler mHandler;

    public BaseFragmentMvpPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        this.mLifecycleProvider = mLifecycleProvider;
        this.mHandler = mHandler;
    }

    protected void addSubscribe(Disposable subscription) {
        // Created lazily on the first add; after detachView clears it, the same container keeps
        // accepting new disposables.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(subscription);
    }

    public void attachView(V view) {
        isViewAttached = true;
        mView = view;
    }

    public void detachView(boolean retainInstance) {
        mView = null;
        isViewAttached = false;
        if (mCompositeSubscription != null) {
            // clear disposes every added subscription, so running requests stop delivering results
            // to a view that is gone.
            mCompositeSubscription.clear();
        }
    }

    protected V getView() {
        return mView;
    }

    protected boolean hasView() {
        // Both checks are needed because mView is public and can be set to null without going
        // through detachView.
        return isViewAttached() && getView() != null;
    }

    protected boolean isViewAttached() {
        return isViewAttached;
    }

    protected boolean isNetworkUnavailable() {
        // Returns true and shows a toast when offline, so a caller can simply return when this is
        // true.
        if(NetWorkUtils.isNetworkAvailable(App.Instance())) {
            return false;
        }else {
            if (getView() != null) {
                getView().toastMessage(R.string.network_unavailable);
            }
            return true;
        }
    }

    /**
     * 服务器报错.
     * @param throwable
     */
    protected void handleAPIServerError(Throwable throwable){
        if(getView()!=null) {
            getView().hideProgress();
            getView().toastMessage(R.string.prompt_system_error);
        }
    }

}
