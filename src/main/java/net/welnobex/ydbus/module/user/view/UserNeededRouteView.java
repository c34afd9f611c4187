package net.welnobex.ydbus.module.user.view;

import net.welnobex.ydbus.module.base.BaseView;

public interface UserNeededRouteView extends BaseView {
}
