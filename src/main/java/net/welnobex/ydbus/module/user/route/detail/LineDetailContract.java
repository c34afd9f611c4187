/*
 * Pairs a line-detail view with an abstract presenter. The presenter's methods start work for a
 * route, line or line plan, and the view declares callbacks for route details, event inventory,
 * bus GPS, orders, share links and collect state. Each concrete presenter supplies all of the
 * loading logic.
 */
package net.welnobex.ydbus.module.user.route.detail;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LineDetailContract {
    /**
     * The view is typed to ILineDetailPresenter through AppBaseView. onLineBusLoadComplete may
     * receive a null result, so implementations must handle it together with the emptyCars text.
     */
    interface ILineDetailView extends AppBaseView<ILineDetailPresenter> {
        void onGetRidingRouteDetailSuccess(Route route);

        void onEventInventoryLoaded(TicketInfo ticketInfo);

        void onLineBusLoadComplete(@Nullable List<BusGpsEntity> result, String emptyCars);

        void onLineBusLoadError(String emptyCars);

        void onLineBusLoadGpsFault(String errorMsg, int errorId);

        void onCreateOrderSuccess(UserOrder order, String message);

        void onGetShareUrlSuccess(String title, String desc, String shareUrl);

        void onCreateOrderForbidden();

        void showCollectFailed(String message);

        void showCollectSuccess();

        void showUnCollectSuccess();

        void showMsg(String message);

        void showError(String message);
    }

    abstract class ILineDetailPresenter extends AppBaseActivityPresenter<ILineDetailView> {
        /**
         * Passes the lifecycle provider and the PausedHandler straight to
         * AppBaseActivityPresenter, so every subclass must be built with both.
         */
        public ILineDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        public abstract void getRidingRouteDetailById(String linePlanId, String lineId, String lineType);

        public abstract void loadEventLineInventory(Route currRoute);

        /**
         * loadBusGps and loadBusGpsFirst both take a line plan id; loadBusGpsFirst also takes the
         * boolean named radom.
         */
        public abstract void loadBusGps(String linePlanId);

        public abstract void loadBusGpsFirst(String linePlanId, boolean radom);

        public abstract void cancelLoadGps();

        public abstract void createOrder(Route currRoute, TicketInfo eventTicketInfo, int plainSeat);

        public abstract void loadLineShareUrl(String lineId, String lineType);

        /**
         * collect and unCollect each take a LineDetailCondition that carries the line identifiers.
         */
        public abstract void collect(LineDetailCondition condition);

        public abstract void unCollect(LineDetailCondition condition);
    }
}
