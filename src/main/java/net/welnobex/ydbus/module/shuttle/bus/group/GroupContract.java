/*
 * Pairs an abstract presenter for the group-buy screen with the view interface it reports to. The
 * presenter takes a lifecycle provider and a PausedHandler and passes both to
 * AppBaseActivityPresenter. Its abstract methods take condition objects or ids, and results come
 * back through IGroupView's show and get callbacks.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.shuttlebus.GroupRule;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;

public interface GroupContract {

    /**
     * Subclasses must implement every request below; the constructor only forwards its arguments
     * to the base class.
     */
    abstract class IGroupPresenter extends AppBaseActivityPresenter<IGroupView>  {

        public IGroupPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }
        public abstract void querySchoolGroup(GroupCondition condition);

        public abstract void query(GroupCondition condition);

        public abstract void queryPassenger();

        public abstract void quit(GroupCondition condition);

        public abstract void getGroupRule(int groupId);

        public abstract void share(ShuttleShareCondition condition);

        /**
         * Receives the inbound and the outbound buy-ticket condition together in a single call.
         */
        public abstract void createReverseOrder(ShuttleBuyTicketCondition inBoundCondition, ShuttleBuyTicketCondition outBoundCondition);

        public abstract void pay(ShuttlePayCondition preQueryOrder);
        public abstract void confirmPay(ShuttlePayCondition preQueryOrder);

        public abstract void countDown(GroupCondition condition);

        public abstract void disposableCountDown();

        /**
         * Takes the same inbound and outbound pair as createReverseOrder.
         */
        public abstract void createReverseMultiLinePreQuery(ShuttleBuyTicketCondition inBoundCondition, ShuttleBuyTicketCondition outBoundCondition);
    }

    /**
     * The type parameter ties this view to IGroupPresenter.
     */
    interface IGroupView extends AppBaseView<IGroupPresenter> {

        void showError(String msg);

        void showGroupSuccess(ShuttleGroupInfo lineGroup);

        void showGroupFailed(String msg);

        void showPassengerSuccess(List<ShuttlePassenger> list);

        void showQuitSuccess();

        void getGroupRuleSuccess(GroupRule rule);

        void getGroupRuleError(String msg);

        void showShareFailed(String msg);

        void showShareSuccess(ShuttleShare share);

        void showSubmitOrderSuccess(ShuttleOrder order);

        void showOrderSuccess(GroupOrder groupOrder);

        void showPayment(STPayment payment);

        /**
         * Two overloads share this name, and the compile-time type of the argument, ShuttleOrder
         * or GroupOrder, decides which one runs, so a bare null argument needs a cast.
         */
        void showConfirmSuccess(ShuttleOrder result);

        void showConfirmSuccess(GroupOrder groupOrder);

        /**
         * Takes a boxed Long, so an implementation can receive null and must check for it before
         * unboxing.
         */
        void showCountDown(Long aLong);

        void showMultiLinePreQuerySuccess(ShuttleOrder order);
    }
}
