package net.welnobex.ydbus.module.user.view;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.welnobex.ydbus.module.base.BaseView;

public interface AddressChooseView extends BaseView {
    void showSearchResults(List<PoiInfo> pois);
}
