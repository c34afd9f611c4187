/*
 * Defines the contract for the home screen as a pair: a view interface of result callbacks and an
 * abstract presenter of request methods that a concrete presenter must implement. The presenter
 * side covers cities, tabs, weather, ads, menus, unpaid and pending orders, the SZT order flow,
 * version checks, messages and push start-up. Many callbacks take the same types the requests work
 * with; for example, `OperationCity` is both the argument of `addHistoryCity` and the payload of
 * `showCurrentCitySuccess`. The presenter's constructor takes a lifecycle provider and a
 * `PausedHandler` and passes them straight to `AppBaseActivityPresenter`.
 */
package net.welnobex.ydbus.module.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.InitConfigBean;
import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.bean.WeaterBean;
import net.welnobex.ydbus.bean.apibean.CheckSZTOrder;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MenuModule;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.response.HomeTopBgPictureResult;
import net.welnobex.ydbus.bean.apibean.response.VerifyFailTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;

public interface HomeContract {

    /**
     * The view side of the contract: implementers receive loaded data through the `show…` and
     * `on…` methods, and failure messages as plain strings through the `…Error`, `…Failure` and
     * `…Failed` variants.
     */
    interface IHomeView extends AppBaseView<IHomePresenter> {

        void onInitSuccess(InitConfigBean bean);

        void onCancelSuccess();

        void onCancelError();

        void onUnPaidLoad(UserOrder order, String result);

        void showVersion(UpdateResult.Version version);

        void showCurrentCitySuccess(OperationCity city);

        void showShuttleTabs(List<ShuttleTab> tabs);

        void showWeaterSuccess(WeaterBean weaterBean);

        void showTicket(ShuttleTicket ticekt);


        /**
         * The parameter is a boxed `Boolean`, so an implementation can receive null as well as
         * true or false and must not unbox it without a check.
         */
        void showUserTrace(Boolean isInit);

        void showMySZTSuccess(MySZT mySZT);

        void showMySZTFailure(String msg);

        void showSZTOrderSuccess(CheckSZTOrder checkSZTOrder);

        void showSZTSucccess(ConfirmSZTResult result);

        void showSZTError(String msg);

        void showSZTTicketsSuccess(VerifyFailTicket bean);

        void showSZTTicketsError(String msg);

        void showAdvertiseSuccess(List<ShuttleEvent> events);

        void showTopMenuFailed(String message);

        void showWillPayOrderSuccess(ShuttleInit shuttleInit);

        void showModuleSuccess(List<MenuModule> modules);

        void showBackgroundPicSuccess(HomeTopBgPictureResult backgroundPictureResult);

        void showConfirmSTZRepurchaseSuccess(VerifyFailTicket bean);

        void showConfirmSTZRepurchaseError(String msg);

        public void onPayStatusSuccess(ShuttleOrder shuttleOrder);

        public void onMenuAdLoad(List<IssuedEvent> ads);

        public void onHomeADLoad(IssuedEvent homeAd);

        public void onActivityLoad(IssuedEvent activityAd);

        public void onInviteActivityLoad(IssuedEvent homeInviteAd);

        public void onCheckMessageSuccess(boolean hasNewMessage);

    }

    /**
     * Abstract base for the home presenter; `AppBaseActivityPresenter` is given `IHomeView` as its
     * type parameter, so the view it works with is of that type.
     */
    abstract class IHomePresenter extends AppBaseActivityPresenter<IHomeView> {
        /**
         * Both the lifecycle provider and the handler go to the superclass unchanged; this class
         * adds no state of its own.
         */
        public IHomePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void cancleOrder(UserOrder userorder);

        public abstract void queryCurrentCity(HomeCondition homeCondition);

        public abstract void queryTabs(HomeCondition homeCondition);

        public abstract void queryUserTrace();

        /**
         * The city is passed as an int id, while `queryCurrentCity` and `queryTabs` take a whole
         * `HomeCondition`.
         */
        public abstract void queryWeater(int cityId);

        public abstract void queryAdvertise(HomeCondition condition);

        public abstract void querySZT();

        public abstract void addHistoryCity(OperationCity operationCity);

        public abstract void uploadTab(SelectTableBody body);

        public abstract void loadUnPaidOrder();

        public abstract void validateVersion();

        public abstract void quryInit();


        public abstract void checkSZTFailureOrder();

        public abstract void confirmPay(String orderId);

        public abstract void getSTZVerifyFailTickets();

        public abstract void getBackgroundPic();

        /**
         * Takes a page number, so pending orders are requested one page at a time.
         */
        public abstract void queryWillPayOrder(int pageNum);

        public abstract void confirmSTZRepurchase(String orderId);

        /**
         * The ticket id is a `long`, unlike the `String` order ids passed to `confirmPay` and
         * `confirmSTZRepurchase`.
         */
        public abstract void getTicketDetail(long ticketId);

        public abstract void loadMenuAd();

        public abstract void loadHomeAd();

        public abstract void loadActivity();

        public abstract void loadInviteActivity();

        public abstract void checkMessage();

        public abstract void loadWarmMessage();

        public abstract void loadEntry();

        public abstract void sendTrackBehavior();

        public abstract void checkTokenAndStartPush();
    }

}
