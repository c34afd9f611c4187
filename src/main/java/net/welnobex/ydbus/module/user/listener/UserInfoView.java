package net.welnobex.ydbus.module.user.listener;

/**
 * 我的: 选项点击
 */
public interface UserInfoView {
    void openOrders();

    void openRoutes();

    void openCoupons();

    void openAccount();

    void openMoreFunctions();

    void openComplaints();

    void openNeededRoute();

    void openAccountBill();
}
