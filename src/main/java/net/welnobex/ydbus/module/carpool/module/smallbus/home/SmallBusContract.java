/*
 * Pairs the small-bus home view with its presenter in one contract. The presenter declares request
 * methods, many of which take a SmallBusCondition and others raw ids, coordinates or paging
 * values. The view declares callbacks for their outcomes, often as success and failure pairs.
 * ISmallBusView names ISmallBusPresenter as its type parameter, and ISmallBusPresenter names
 * ISmallBusView in turn, so each side is typed to the other. The contract itself fixes no call
 * order; which callbacks a request triggers is left to the implementations.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.HomeCityConfigBean;
import net.welnobex.ydbus.bean.HomeRecommedBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.WillAppraiseBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;

public interface SmallBusContract {
        /**
         * Typed to ISmallBusPresenter through AppBaseView, so an implementation is bound to this
         * presenter type.
         */
        interface ISmallBusView extends AppBaseView<ISmallBusPresenter> {
            void showBusList(List<Bus> data);
            void showLocationAddress(List<ShuttleAddress> data);
            void showLocationAddressFailed(String msg);
            void showSearchLocationSuccess(List<Address> data);
            void showSearchLocationFailed(String msg);
            void showActivitySuccess(List<ActivitysBean> data);
            void showMsg(ShuttleMessage data);
            void showRecommed(HomeRecommedBean data);
            void showRecommedFail(String msg);
            /**
             * Recommended boarding stations arrive as SmallBusRecommendStationBean, whose
             * coordinates are strings rather than numbers.
             */
            void showReommedStationSuccess(List<SmallBusRecommendStationBean> data);
            void showReommedStationFail(String msg);
            void showInit(int code);
            void showOpenTicketSuccess(Ticket data);
            void onOpenTicketFail(String msg);
            void onshuttleTicket(ShuttleTicket data);
            void showBannerInfoListSuccess(HomeBannerBean data);
            void showSearchStationSuccess(List<Station> data);
            void showQueryFrequentOffSuccess(Station data);
            void showInProgressOrder(InProgressOrder data);
            void showEventSuccess(List<HomeEvent> data);
            void showTicketSuccess(Ticket data);
            void showTicketFailure(String msg);
            void showQueryServiceAreaSuccess(List<ServiceArea> data);
            void onSearchNearByBookingStationsSuccess(List<Station> stations, String msg);//查询附近的预约上车点，成功
            /**
             * Carries a code string beside the message, unlike every other failure callback here,
             * which takes only a message.
             */
            void onSearNearByBookingStationsFail(String message, String code);//查询附近的预约上车点，失败

            void onTicketForTripInfoSuccess(CityBusTicketBean data);//车票行程讯息，成功
            void onTicketForTripInfoFail(String message);
            void onCheckTicketFailed(String message);

            /**
             * Passes an int type alongside the ticket; the contract does not define which values
             * it takes.
             */
            void onCheckTicketSuccess(int type, ShuttleTicket data);
            void onTicketWillAppraise(WillAppraiseBean data);

            void showNotInOperation();

            void showCheckOperationSuccess(CheckOperation checkOperation);

            void showCheckEnterpriseUserSuccess(ShuttleEnterprise shuttleEnterprise);//查询如果是地点用户是企业用户，成功

            void showCityHomeConfig(HomeCityConfigBean data);
        }

        /**
         * An abstract class rather than an interface, so every implementation must pass a
         * lifecycle provider and a PausedHandler through this constructor to
         * AppBaseFragmentPresenter.
         */
        abstract class ISmallBusPresenter extends AppBaseFragmentPresenter<ISmallBusView>{
            public ISmallBusPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
                super(provider, handler);
            }
            public abstract void queryActivity(int cityId);
            public abstract void queryLocation(SmallBusCondition condition);
            /**
             * Takes a message type and paging values directly instead of a condition.
             */
            public abstract void queryMSG(int type,int pageNum,int pageSize);
            public abstract void queryTicketById(SmallBusCondition condition);
            public abstract void queryShuttleTicketById(SmallBusCondition condition);
            public abstract void queryBusList(SmallBusCondition condition);
            public abstract void queryRecommend();
            public abstract void queryRecommendStation(SmallBusCondition condition);
            public abstract void checkTicket(SmallBusCondition condition);
            public abstract void checkTicketSmall(SmallBusCondition condition);

            /**
             * Takes only the ticket id; the matching view callbacks are showOpenTicketSuccess and
             * onOpenTicketFail.
             */
            public abstract void openTicket(int ticketId);
            /**
             * 停止推荐上车点
             */
            public abstract void stopRecommend();
            public abstract void searchNearestAddress(SmallBusCondition condition);
            public abstract void init(SmallBusCondition condition);
            public abstract void queryConfig(SmallBusCondition condition);
            public abstract void queryTicket(SmallBusCondition condition);
            /**
             * Accepts an untyped request, so the contract puts no limit on what callers pass; its
             * view counterpart receives a single Station.
             */
            public abstract void queryFrequentOff(Object request);
            public abstract void queryInProgressOrders();

            /**
             * Counterparts to queryInProgressOrders and queryBusList; the contract leaves when to
             * call them to the implementation.
             */
            public abstract void disposableQueryInProgressOrders();
            public abstract void disposableQueryBusList();
            public abstract void listEventOnly(SmallBusCondition condition);
            public abstract void queryServiceArea(SmallBusCondition condition);
            public abstract void queryAppraise();
            /**
             * City code and coordinates are passed as strings and accuracy as an int; outcomes
             * return through onSearchNearByBookingStationsSuccess or
             * onSearNearByBookingStationsFail.
             */
            public abstract void searchNearByBookingStations(String cityCode,String lat,String lon,String searchAddress,int accuracy,String adCode);
            /**
             * Unlike the method above, this one takes numeric coordinates and an int city id.
             */
            public abstract void queryTicketForTripInfo(int cityId, double lat, double lng);
            /**
             * Here the city code is an int, though searchNearByBookingStations takes one as a
             * string.
             */
            public abstract void queryBannerInfoList(int cityCode, String lineType);
            public abstract void QueryCheckEnterpriseUser(int cityCode );//检查是否是企业用户
            public abstract void checkOperation(SmallBusCondition condition);

            /**
             * Its result is delivered through showCityHomeConfig.
             */
            public abstract void getCityHomeConfig(int cityId);

        }
}
