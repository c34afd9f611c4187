package net.welnobex.ydbus.base;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Presenter of an AppBaseFragment page. mContext is the application.
 */
public abstract class AppBaseFragmentPresenter<V extends AppBaseView> extends BasePresenter<V> {
    protected Context mContext;

    public AppBaseFragmentPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
        mContext = App.Instance();
    }
}
