package net.welnobex.ydbus.module.transport.elecboardnew.container;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.module.base.BaseMvpView;

/**
 * 功能：电子站牌新页面
 * 类名：ElecContainerNewView
 */
public interface ElecContainerNewView extends BaseMvpView {
    /**
     * 附近站点搜索完成
     *
     * @param stationList
     */
    void onStationSearched(List<BusStation> stationList);

    /**
     * 附近站点搜索失败
     */
    void onStationSearchError();

    /**
     * 途径线路加载完成
     *
     * @param startStation
     * @param throughStationList
     * @param wayMatchingList
     */
    void onPassStationLineLoad(BusStation startStation, List<BusLineDetail> throughStationList, List<BusLineDetail> wayMatchingList);

    /**
     * 实时公交加载完成
     *
     * @param busLineDetails
     */
    void onRealTimeBusLoaded(List<BusLineDetail> busLineDetails);

    /**
     * 历史线路加载完成
     *
     * @param historyLine
     */
    void onHistoryLineLoad(List<BusLineDetail> historyLine);

    /**
     * 收藏線路加载完成
     *
     * @param busLineList
     */
    void onLoadCollectLine(List<BusLineDetail> busLineList);

    /**
     * 活动加载完成
     *
     * @param activity
     */
    void onActivityLoad(IssuedEvent activity);

}
