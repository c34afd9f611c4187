package net.welnobex.ydbus.module.user.route.detail;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.ydbus.module.base.BaseMvpView;

/**
 * 包车线路详情
 */
public interface CharterLineDetailView extends BaseMvpView {
    /**
     * 获取包车线路车辆
     */
    void onBusLocationGotSuccess(List<BusGpsEntity> result);
}
