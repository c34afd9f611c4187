package net.welnobex.ydbus.module.pay;

import net.welnobex.model.entity.Payment;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Order payment screen.
 */
public interface PayView extends BaseView {
    void onOrderUpdated(UserOrder order);

    void onPaymentCreated(Payment payment);

    void onOrderLoadFailed();

    void onOrderPaid(UserOrder order);

    void reloadPayment();

    void onBackRequested();

    void closePage();
}
