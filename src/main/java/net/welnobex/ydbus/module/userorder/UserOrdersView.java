package net.welnobex.ydbus.module.userorder;

import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserOrdersView extends BaseView {
    void showAllOrders(List<Charter> chartered, List<UserOrder> qualityOrders, List<UserOrder> interCityOrders);

    void setUserOrders(List<UserOrder> userOrders);

    void setInterCityOrders(List<UserOrder> userOrders);

    void setCharters(List<Charter> charters);

    void appendOrdersPage(List<UserOrder> orderList);

    void appendUserOrders(List<UserOrder> orderList);

    void appendCharters(List<Charter> charters);

    void onRequestFailed();
}
