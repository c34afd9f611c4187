/*
 * A single callback that a view receives once a charter cancellation succeeds.
 */
package net.welnobex.ydbus.module.user.order.category.charter.view;

import net.welnobex.ydbus.module.base.BaseMvpView;

public interface CheckingCharterView extends BaseMvpView {

    void onCancleCharterSuccess();
}
