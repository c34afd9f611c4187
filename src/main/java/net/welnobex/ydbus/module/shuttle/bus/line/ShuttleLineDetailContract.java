/*
 * Declares both sides of the shuttle line detail screen. The presenter takes condition objects for
 * each request: route detail, new line, bus position, ETA, ticket, collecting, sharing and
 * enterprise line. The view receives results through success and failure callbacks.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailCondition;

public interface ShuttleLineDetailContract {
    /**
     * AppBaseView is parameterised with ILineDetailPresenter, which ties the view type to this
     * presenter type.
     */
    interface ILineDetailView extends AppBaseView<ILineDetailPresenter> {

        void showLineSuccess(ShuttleLineDetail shuttleLineDetail);

        void showBusLocation(ShuttleBus shuttleBuses);

        /**
         * Takes a numeric code, whereas showTicketFailed takes a String code and showError takes a
         * message string.
         */
        void showBusLocationFailed(int code);

        void showError(String errorStr);

        void showCollectSuccess();

        void showCancelCollectSuccess();

        void showShareSuccess(ShuttleShare shuttleShare);

        void showTicket(ShuttleTicket shuttleTicket);

        void showTicketFailed(String msgCode);

        void showMsg(String msg);

        void showLineEtaInfoSuccess(EtaLineInfo etaLineInfo);

        void showLineEtaInfoFail();

        void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail shuttleEnterpriseLineDetail);
    }

    /**
     * An abstract class rather than an interface, so implementations inherit
     * AppBaseActivityPresenter and must supply its constructor arguments.
     */
    abstract class ILineDetailPresenter extends AppBaseActivityPresenter<ILineDetailView> {

        /**
         * Both arguments pass straight to the base constructor, so every subclass must supply a
         * lifecycle provider and a paused handler.
         */
        public ILineDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void getRidingRouteDetailById(ShuttleLineDetailCondition condition);

        public abstract void collectLine(ShuttleLineDetailCondition condition);

        public abstract void cancelCollectLine(ShuttleLineDetailCondition condition);

        public abstract void shareLine(ShuttleShareCondition condition);

        public abstract void getNewLineById(ShuttleLineDetailCondition condition);

        /**
         * Its parameter is named line but has the same ShuttleLineDetailCondition type as the
         * other line requests.
         */
        public abstract void queryBusLocation(ShuttleLineDetailCondition line);

        /**
         * Uses the ticket module's condition type instead of ShuttleLineDetailCondition.
         */
        public abstract void queryTicket(ShuttleTicketDetailCondition condition);

        public abstract void queryBusEtaInfo(ShuttleLineDetailCondition condition);

        /**
         * The only request method here that takes no argument.
         */
        public abstract void stopQuryEta();

        /**
         * Takes CompanyCondition from the company module rather than a line condition.
         */
        public abstract void queryEnterpriseLine(CompanyCondition condition);
    }
}
