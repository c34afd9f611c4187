/*
 * Defines the contract between the commute screen and its presenter. The presenter is an abstract
 * fragment presenter that exposes load and query operations. The view is typed on that presenter
 * and receives results through success, load, and error callbacks. Three of the presenter
 * operations take a map LatLng as their location input: recommended lines, the general query, and
 * nearby lines. Implementations and the pairing of requests with callbacks are left to subclasses.
 */
package net.welnobex.ydbus.module.commute;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.response.GetEmergencyMsgResponse;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.ActivityEvent;
import net.welnobex.ydbus.bean.apibean.Enterprise;
import net.welnobex.ydbus.bean.apibean.MenuModule;
import net.welnobex.ydbus.bean.apibean.VoteEvent;

public interface CommuteContract {
    /**
     * The view is parameterised with ICommutePresenter, which ties each commute view to this
     * contract's presenter type.
     */
    interface ICommuteView extends AppBaseView<ICommutePresenter> {
        void showError(String s);

        void showHistoryLineListSuccess(List<Route> routes);

        void showCollectLineListSuccess(List<Route> routes);

        void showRecommandLineListSuccess(List<Route> routes);

        void showVoteSuccess(List<VoteEvent> voteEvents);

        void showModuleSuccess(List<MenuModule> menuModules);

        void showHistoryLinesSuccess(List<Route> routes);

        void onEnterprise(Enterprise enterprise);

        void onBannerLoad(List<IssuedEvent> banners, int width);

        void showEventUrl(ActivityEvent event);

        void onNearbyRouteLoad(List<Route> routes);

        void onMenuAdLoad(List<IssuedEvent> ads);

        /**
         * This is the only error callback tied to a specific request. Other failures have only the
         * generic showError.
         */
        void onMenuAdLoadError();

        void onTodayTicketLoad(DayRouteTicketInfo dayRouteTicketInfo);

        /**
         * This callback takes the nested EmergencyMessage type from the emergency-message response
         * and not a model entity.
         */
        void onEmergencyMsgLoad(GetEmergencyMsgResponse.Data.EmergencyMessage emergencyMessage);

        void onActivityLoad(IssuedEvent issuedEvent);
    }

    //功能描述:通勤presenter

    abstract class ICommutePresenter extends AppBaseFragmentPresenter<ICommuteView> {

        /**
         * Passes the lifecycle provider and the paused handler straight to the base presenter, so
         * subclasses must supply both.
         */
        public ICommutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void loadHistoryLineList();

        public abstract void loadCollectLineList();

        public abstract void loadRecommandLineList(LatLng currentLatLng);

        public abstract void voteList();

        public abstract void loadMenuAd();

        public abstract void query(LatLng currentLatLng);

        public abstract void loadEntry();

        public abstract void loadNearbyLineList(LatLng latLng);

        public abstract void loadWarmMessage();

        /**
         * This is the one operation that takes a condition object instead of a location or no
         * argument.
         */
        public abstract void getActivityEventUrl(CommuteCondition condition);

        public abstract void loadTodayTicket();

        public abstract void loadActivity();
    }
}
