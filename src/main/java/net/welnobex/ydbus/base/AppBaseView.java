/*
 * Gives the app its own view type, adding nothing to BaseView's contract.
 */
package net.welnobex.ydbus.base;

import com.mdroid.lib.core.base.BaseView;

public interface AppBaseView<T> extends BaseView<T> {
}
