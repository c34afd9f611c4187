package net.welnobex.ydbus.module.riding.view;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * A charter trip with its buses on the map.
 */
public interface CharterLineView extends BaseView {

    void onBusPositionsLoaded(List<BusGpsEntity> busGpsList);
}
