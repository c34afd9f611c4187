package net.welnobex.ydbus.module.chartered.view;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * One charter order: its state, payment, service phone, agreement and share link.
 */
public interface CharterOrderView extends BaseView {
    void showCharter(Charter charter);

    void handlePayment(Payment payment);

    void onApplyPaymentFail();

    void showCallDialog(String phone);

    void showDutyDialog(String data);

    void shareWebpage(String link, String title, String description);
}
