package net.welnobex.ydbus.module.carpool.base;

/**
 * The carpool screens' name for net.welnobex.ydbus.base.AppBaseActivity.
 */
public abstract class AppBaseActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends net.welnobex.ydbus.base.AppBaseActivity<V, T> {
}
