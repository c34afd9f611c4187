/*
 * Callbacks a charter order screen receives: the charter's details, a service phone number,
 * agreement text, the result of a prepayment request, and share link data with a title and
 * content.
 */
package net.welnobex.ydbus.module.user.order.category.charter.view;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface CharterOrderView extends BaseMvpView {

    void onCharterDetailLoad(Charter charter);

    void onServicePhoneLoaded(String servicePhone);

    void onAgreementLoad(String agreement);

    void onPrePaySuccess(Payment payment);

    void onPrePayError();

    void onGetShareUrlSuccess(String shareUrl, String shareTitle, String shareContent);
}
