package net.welnobex.ydbus.module.base;

/**
 * Presenter of the older screens, made without lifecycle or handler; BaseMvpActivity and
 * BaseFragment attach and detach its view.
 */
public class BasePresenter<V extends BaseView> extends BaseFragmentMvpPresenter<V> {

    public BasePresenter() {
        super(null, null);
    }
}
