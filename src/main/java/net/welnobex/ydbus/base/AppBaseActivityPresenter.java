package net.welnobex.ydbus.base;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Presenter of an AppBaseActivity screen. mContext is the application.
 */
public abstract class AppBaseActivityPresenter<V extends AppBaseView> extends BasePresenter<V> {
    protected Context mContext;

    public AppBaseActivityPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
        mContext = App.Instance();
    }
}
