/*
 * Defines how the booking-address screen and its presenter talk to each other. The view receives
 * an operation-area check result, nearby-station search results or failures tagged with the search
 * keyword, and a service-area list. The presenter exposes the matching requests and also saves an
 * address locally. The presenter base is built from a lifecycle provider and a PausedHandler,
 * which implementations use to time delivery and to end their work.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public interface SelectBookingAddressContract {

     /**
      * Typed to this contract's presenter through AppBaseView's type parameter.
      */
     interface ISelectBookingAddressView extends AppBaseView<ISelectBookingAddressPresenter>{

         /**
          * 当检查是否是在运营范围内成功
          * @param isInOperation
          */
         void onCheckIsInOperationSuccess(CheckOperation isInOperation);

         /**
          * 查询附近上下车点成功
          * @param btationList
          * @param keyword
          */
         void onSearchNearByBookingStationsSuccess(List<Station> btationList, String keyword);

         /**
          * 搜索上下车点失败
          * @param errMsg
          */
         void onSearNearByBookingStationsFail(String errMsg, String keyword);

         /**
          * 查询文本服务区范围列表
          *
          * @param serviceAreas
          */
         void onQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);

    }

    /**
     * Abstract, so a concrete presenter implements each request and reports back through the view
     * callbacks above.
     */
    abstract class ISelectBookingAddressPresenter extends AppBaseActivityPresenter<ISelectBookingAddressView> {

        public ISelectBookingAddressPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The result arrives only through onCheckIsInOperationSuccess.
         */
        public abstract void checkIsInOperation(double lat,double lng);

        /**
         * Coordinates and the appointment flag are strings while areaNo is an int; the outcome
         * comes back through the keyword-tagged success or fail callback.
         */
        public abstract void searchNearByBookingStations(String keyword, String lat, String lng,
                                                         String rideType, int areaNo,String supportAppointment);

        /**
         * 保存地址
         * @param address
         */
        public abstract void saveAddressToDB(Address address);

        public abstract void queryServiceArea(int cityId);
    }

}
