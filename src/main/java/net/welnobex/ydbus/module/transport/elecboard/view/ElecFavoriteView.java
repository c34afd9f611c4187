/*
 * Single callback through which a presenter hands a favorites screen its list of bus line details.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecFavoriteView extends BaseMvpView {
    void onBusLineLoaded(List<BusLineDetail> busLineDetailList);
}
