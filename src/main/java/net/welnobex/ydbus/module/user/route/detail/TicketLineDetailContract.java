/*
 * Declares the contract between the ticket line detail screen and its presenter. The abstract
 * presenter, built on AppBaseActivityPresenter with a lifecycle provider and PausedHandler, starts
 * the share-url, collection, route detail, valid-ticket, bus-location and image loads. The view
 * interface receives their results, messages and error states.
 */
package net.welnobex.ydbus.module.user.route.detail;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface TicketLineDetailContract {

    /**
     * Concrete presenters receive the lifecycle provider and handler through this constructor,
     * which passes them straight to the base presenter.
     */
    abstract class ITicketLineDetailPresenter extends AppBaseActivityPresenter<ITicketLineDetailView> {

        public ITicketLineDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }
        public abstract void loadLineShareUrl(String routeId, String routeType);
        public abstract void collect(LineDetailCondition condition);
        public abstract void unCollect(LineDetailCondition condition);
        /**
         * The route detail, valid-ticket and collection calls take a LineDetailCondition, while
         * the share, location and image calls take plain id strings.
         */
        public abstract void getRouteDetailInfo(LineDetailCondition condition);
        public abstract void getValidTicket(LineDetailCondition condition);
        public abstract void getTicketBusLocationInfo(String routeId);

        public abstract void loadBusGpsFirst(String busCode,boolean single);
        public abstract void loadEventLineImage(String routId);
        public abstract void cancelLoadGps();
    }

    interface ITicketLineDetailView extends AppBaseView<ITicketLineDetailPresenter> {
        //获取线路信息
        public void onRouteDetailGotSuccess(Route route, PrintTicket printTicket);
        /**
         * The share result comes as three separate strings: url, title and description.
         */
        public void onGetShareUrlSuccess(String url, String title,String desc);
        public void showUnCollectSuccess();
        public void showCollectSuccess();
        public void showCollectFailed(String message);
        public void showMsg(String message);
        public void showTicketSuccess(PrintTicket printTicket);

        /**
         * 展示错误页面
         *
         * @param message 错误信息
         */
        public void showError(String message);

        //加载车辆位置
        public void onBusLocationGotSuccess(@Nullable List<BusGpsEntity> busGpsEntityList, String msg);

        /**
         * Bus-location failures reach the view as a message alone, while GPS faults also carry the
         * response status.
         */
        public void onLineBusLoadError(String msg);

        public void onLineBusLoadGpsFault(String msg, int status);

        public void onImageLoaded(IssuedEvent event);
    }
}
