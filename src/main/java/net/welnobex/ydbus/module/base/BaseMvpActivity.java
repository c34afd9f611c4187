package net.welnobex.ydbus.module.base;

import android.os.Bundle;

import com.mdroid.lib.core.rxjava.PausedHandler;

/**
 * Activity of the older screens: the presenter comes from createPresenter and gets this activity
 * as its view; the handler holds its messages while the activity is paused.
 */
public abstract class BaseMvpActivity<P> extends BasePermissionActivity {
    protected P mPresenter;
    private final PausedHandler mHandler = new PausedHandler() {
    };

    protected abstract P createPresenter();

    public P onCreatePresenter() {
        return createPresenter();
    }

    public P providePresenter() {
        return onCreatePresenter();
    }

    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = providePresenter();
        }
        return mPresenter;
    }

    public P getMvpPresenter() {
        return getPresenter();
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P presenter = getPresenter();
        if (presenter instanceof BaseFragmentMvpPresenter) {
            ((BaseFragmentMvpPresenter) presenter).attachView(this);
        } else if (presenter instanceof BaseMvpPresenter) {
            ((BaseMvpPresenter) presenter).attachView(this);
        }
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
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter instanceof BaseFragmentMvpPresenter) {
            ((BaseFragmentMvpPresenter) mPresenter).detachView(false);
        } else if (mPresenter instanceof BaseMvpPresenter) {
            ((BaseMvpPresenter) mPresenter).detachView(false);
        }
        super.onDestroy();
    }
}
