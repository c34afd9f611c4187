package net.welnobex.ydbus.module.chartered.view;

import net.welnobex.model.entity.CalcCharter;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * The charter request form.
 */
public interface CharterBusView extends BaseView {
    void onVisible();

    void onInvisible();

    void showProcessFlag(CheckCharterStatusResponse.Data data);

    void showCallDialog(String phone);

    void showSubmitSuccessDialog();

    void showPriceDialog(CalcCharter calcCharter);

    void showBindResultDialog(int code);

    void showGuideDialog(String url);
}
