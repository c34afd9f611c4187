package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserOrdersView extends BaseView {
    void showLoadError(int errorType);

    void showOrders(List<UserOrder> orders, int loadType);
}
