package net.welnobex.ydbus.module.base;

/**
 * Fragment of the older screens, presenter made by createPresenter.
 */
public abstract class BaseFragment<P extends BaseFragmentMvpPresenter> extends BaseMvpFragment<P> implements BaseView {

    public P getMvpPresenter() {
        return getPresenter();
    }
}
