/*
 * Callbacks that give an address-picking screen a list of Baidu points of interest, a received
 * Baidu location, and a single point's coordinates.
 */
package net.welnobex.ydbus.module.user.more.address;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.welnobex.ydbus.module.base.BaseMvpView;

public interface AddressChooseView extends BaseMvpView {

    void onPoiLoaded(List<PoiInfo> pois);

    void onLocationReceive(BDLocation bdLocation);

    void onPoiDetailLoaded(LatLng latLng);
}
