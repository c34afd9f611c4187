package net.welnobex.ydbus.module.shuttle.bus.search.result;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;

/**
 * Pairs the route search screen with its presenter: the presenter issues the requests and reports
 * results and failures back only through the view callbacks below.
 */
public interface RouteSearchContract {
    /**
     * All search methods read startLocation and endLocation from the condition, so both must be
     * set before any of them is called.
     */
    abstract class IRouteSearchPresenter extends AppBaseActivityPresenter<IRouteSearchView> {

        public IRouteSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        /**
         * Stops a running countdown if there is one; it does nothing when none is active, and
         * countDown calls it before starting a new one.
         */
        public abstract void disposableCountDown();

        /**
         * count down, ticking every second
         */
        public abstract void countDown(RouteSearchCondition condition);

        /**
         * share a line
         */
        public abstract void share(ShuttleShareCondition condition);

        /**
         * quick join custom line
         */
        public abstract void joinCustomLine(RouteSearchCondition condition);

        /**
         * search riding route, include bus line and custom line
         */
        public abstract void searchRidingRoute(RouteSearchCondition condition);

        /**
         * search riding route with start and end swapped
         */
        public abstract void switchRidingRoute(RouteSearchCondition condition);

        /**
         * search long distance riding route
         */
        public abstract void searchRidingLongRoute(RouteSearchCondition condition);


        /**
         * search long distance riding route with start and end swapped
         */
        public abstract void switchRidingLongRoute(RouteSearchCondition condition);
    }

    /**
     * In RouteSearchPresenter, custom lines given to onRouteSearchSuccess carry lineType 6 and
     * lines given to onLongRouteSearchSuccess carry lineType 7, the same numbers the condition's
     * type field lists for the two list kinds.
     */
    interface IRouteSearchView extends AppBaseView<IRouteSearchPresenter> {
        /**
         * 成功获取公交线路列表
         *
         * @param searchLines responses
         */
        void onRouteSearchSuccess(List<ShuttleSearchLine> searchLines, List<ShuttleSearchLine> searchCustomHelp);

        /**
         * bus line response
         *
         * @param lineList response
         */
        void onLongRouteSearchSuccess(List<ShuttleSearchLine> lineList);

        /**
         * show custom line success callback
         *
         * @param msg success
         */
        void showActionSuccess(String msg);

        /**
         * show custom line failed callback
         *
         * @param code    failed code
         * @param message failed message
         */
        void showActionFailed(int code, String message);

        /**
         * 显示错误信息
         *
         * @param message error
         */
        void showError(String message);

        /**
         * 数量更新
         *
         * @param count count
         */
        void showCountDown(Long count);

        /**
         * 分享成功回调
         *
         * @param share data
         */
        void showShareSuccess(ShuttleShare share);

        /**
         * 分享失败
         *
         * @param message failed message
         */
        void showShareFailed(String message);
    }
}
