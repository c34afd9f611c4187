package net.welnobex.ydbus.module.carpool.base;

/**
 * The carpool pages' name for net.welnobex.ydbus.base.PermissionFragment.
 */
public abstract class PermissionFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends net.welnobex.ydbus.base.PermissionFragment<V, T> {

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }
}
