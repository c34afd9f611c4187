package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserNeededRouteView extends BaseView {
    void showNeededRoutes(List<WishLine> routes);
}
