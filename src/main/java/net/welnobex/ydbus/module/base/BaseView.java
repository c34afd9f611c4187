package net.welnobex.ydbus.module.base;

/**
 * View side of the older screens' presenters (BasePresenter).
 */
public interface BaseView extends BaseMvpView {
}
