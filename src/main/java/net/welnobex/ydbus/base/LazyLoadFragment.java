package net.welnobex.ydbus.base;

import android.os.Bundle;
import android.view.View;

/**
 * For ViewPager pages: lazyInitView runs once per view, when the page is first visible.
 */
public abstract class LazyLoadFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends PermissionFragment<V, T> {
    private View mLazyView;
    private boolean mLazyInited;

    protected abstract void lazyInitView(View view);

    @Override
    protected void initView(View view) {
        attach(view);
    }

    /**
     * A subclass whose initView doesn't call this class's still gets its lazy step once its view is made.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLazyView == null) {
            attach(view);
        }
    }

    /** Takes the page's view; its lazy step runs now if the page is visible, else once it is. */
    private void attach(View view) {
        mLazyView = view;
        mLazyInited = false;
        if (getUserVisibleHint()) {
            lazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mLazyView != null) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (!mLazyInited) {
            mLazyInited = true;
            lazyInitView(mLazyView);
        }
    }

    @Override
    public void onDestroyView() {
        mLazyView = null;
        super.onDestroyView();
    }
}
