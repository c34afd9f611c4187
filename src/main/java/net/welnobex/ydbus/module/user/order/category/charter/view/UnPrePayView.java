/*
 * A marker view interface that adds nothing to the base MVP view contract.
 */
package net.welnobex.ydbus.module.user.order.category.charter.view;

import net.welnobex.ydbus.module.base.BaseMvpView;

public interface UnPrePayView extends BaseMvpView {
}
