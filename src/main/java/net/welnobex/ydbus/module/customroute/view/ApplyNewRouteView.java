package net.welnobex.ydbus.module.customroute.view;

import net.welnobex.ydbus.module.base.BaseView;

/**
 * The form that proposes a new line.
 */
public interface ApplyNewRouteView extends BaseView {
    void onRouteApplied();
}
