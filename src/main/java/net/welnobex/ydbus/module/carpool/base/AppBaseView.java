package net.welnobex.ydbus.module.carpool.base;

/**
 * net.welnobex.ydbus.base.AppBaseView for the carpool screens, which all report errors as text.
 */
public interface AppBaseView<T> extends net.welnobex.ydbus.base.AppBaseView<T> {

    void showError(String msg);
}
