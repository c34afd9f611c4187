package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.module.base.BaseView;

public interface AccountBillView extends BaseView {
    void showBills(List<MonthBill> bills, int loadType);

    void onBillsFailed(int loadType);
}
