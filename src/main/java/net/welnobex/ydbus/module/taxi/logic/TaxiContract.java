/*
 * Defines the contract between the taxi page's view and its presenter. The presenter exposes one
 * method per request, and the view exposes callbacks named after each request with Success and
 * Fail variants. The presenter's base class receives the lifecycle provider and paused handler
 * through the constructor. destoyNearCarCall is the only request without a matching view callback.
 */
package net.welnobex.ydbus.module.taxi.logic;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CallRequest;
import net.welnobex.ydbus.module.taxi.bean.CancelNums;
import net.welnobex.ydbus.module.taxi.bean.CarPoolPrice;
import net.welnobex.ydbus.module.taxi.bean.IndexInit;
import net.welnobex.ydbus.module.taxi.bean.Passenger;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;

/**
 * 打车页面的契约接口
 */

public interface TaxiContract {

    interface ITaxiView extends AppBaseView<ITaxiPresenter> {
        /**
         * Receives the data loaded for initTaxtFragment.
         */
        void initTaxtFragmentSuccess(IndexInit indexInit);

        void initTaxtFragmentFail(String msg);

        /**
         * 查询用户当前是否有正在进行的行程
         */
        void recoverIndexSuccess(PassengerStatus passengerStatus);

        void recoverIndexFail(String message);

        /**
         * 查询乘客当前位置的信息
         */
        void queryNewLocationSuccess(Address firstTaxiAddress);

        void queryNewLocationFail(String message);

        /**
         * 叫车成功的回调
         */
        void callTaxiSuccess(int success);

        /**
         * Unlike the other failures, this one receives the whole ApiResult, so the view can
         * inspect the returned CallRequest data. callTaxiError takes a plain message instead.
         */
        void callTaxiFail(ApiResult<CallRequest> apiResult);

        void callTaxiError(String message);

        /**
         * 拼车路线的费用
         */
        void getCarPoolPriceSuccess(CarPoolPrice data);

        void getCarPoolPriceFail(String msg);

        /**
         * 调用查询附近车辆的接口
         */
        void searchNearTaxitFail(String msg);

        /**
         * Receives the nearby taxis for the position given to searchNearTaxi.
         */
        void searchNearTaxitSuccess(List<TaxiBean> taxiBeans);

        /**
         * 查询用户取消次数
         */
        void askUserCancelNumsSuccess(CancelNums cancelNums);
        void askUserCancelNumsFail(String msg);

    }

    abstract class ITaxiPresenter extends AppBaseFragmentPresenter<ITaxiView> {
        /**
         * Both arguments go straight to AppBaseFragmentPresenter; this class adds no state of its
         * own.
         */
        public ITaxiPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler pausedHandler) {
            super(lifecycle, pausedHandler);
        }

        /**
         * 完成初始化打车页面
         */
        public abstract void initTaxtFragment();

        /**
         * 恢复打车流程的状态
         */
        public abstract void recoverIndex();

        /**
         * 查询当前位置的信息
         */
        public  abstract void queryNewLocation(LatLng nowPosition);

        /**
         * 获取拼车价格的接口
         */
        public abstract void getCarPoolPrice(final Passenger passenger);

        /**
         * 叫车的接口
         */
        public abstract void callTaxi(Passenger passenger);

        /**
         * 销毁附近车辆相关的调用
         */
        public abstract void destoyNearCarCall();

        /**
         * 查询附近车辆的位置
         */
        public abstract void searchNearTaxi(LatLng latLng);

        /**
         * 查询用户取消次数
         */
        public abstract void askUserCancelNums();
    }


}
