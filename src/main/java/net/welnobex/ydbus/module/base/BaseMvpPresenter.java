/*
 * Holds the view reference and the Rx subscriptions for one presenter lifetime. attachView and
 * detachView bracket the period in which helpers such as handleAPIServerError and
 * isNetworkUnavailable can reach the view. Every Disposable passed to addSubscribe is disposed on
 * detach.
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

public class BaseMvpPresenter<V extends BaseMvpView> {
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    private boolean isViewAttached;
    public V mView;
    private CompositeDisposable mCompositeSubscription;
    protected PausedHandler mHandler;

    public BaseMvpPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        this.mLifecycleProvider = lifecycleProvider;
        this.mHandler = handler;
    }

    public void attachView(V view) {
        isViewAttached = true;
        this.mView = view;
    }

    /**
     * clear disposes every added subscription but keeps the CompositeDisposable usable, so
     * addSubscribe still works after a later attachView.
     */
    public void  detachView(boolean retainInstance) {
        this.mView = null;
        isViewAttached = false;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    protected boolean isViewAttached() {
        return isViewAttached;
    }

    protected V getView() {
        return mView;
    }

    /**
     * Reports only a generic error string to the view, and does nothing when no view is attached.
     */
    protected void handleAPIServerError(Throwable throwable) {
        if (getView() != null) {
            getView().hideProgress();
            getView().toastMessage(R.string.prompt_system_error);
        }
    }


    protected void addSubscribe(Disposable subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(subscription);
    }

    protected boolean hasView() {
        return isViewAttached() && getView() != null;
    }

    /**
     * A true result means the network check on App failed. When a view was attached, the toast has
     * already been shown.
     */
    protected boolean isNetworkUnavailable() {
        if (NetWorkUtils.isNetworkAvailable(App.Instance())) {
            return false;
        }
        if (getView() != null) {
            getView().toastMessage("亲~请检查网络连接喔!");
        }
        return true;
    }
}
