package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.module.base.BaseView;

public interface MonthBillDetailView extends BaseView {
    void showBillDetails(List<MonthBillDetail> details);
}
