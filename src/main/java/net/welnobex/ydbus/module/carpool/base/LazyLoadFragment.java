package net.welnobex.ydbus.module.carpool.base;

/**
 * The carpool pages' name for net.welnobex.ydbus.base.LazyLoadFragment.
 */
public abstract class LazyLoadFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends net.welnobex.ydbus.base.LazyLoadFragment<V, T> {
}
