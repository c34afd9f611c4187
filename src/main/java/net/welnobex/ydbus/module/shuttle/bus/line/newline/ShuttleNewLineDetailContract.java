/*
 * Defines the line-detail view and presenter pair. The presenter has three abstract requests:
 * route detail, sharing a line, and an enterprise line query. The view has a matching success
 * callback for each request, plus showError for failures and showMsg for other messages. Concrete
 * presenters get a lifecycle provider and a paused handler and pass both to the base presenter.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.newline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;

public interface ShuttleNewLineDetailContract {

    interface ILineDetailView extends AppBaseView<ILineDetailPresenter>{
        void showLineSuccess(ShuttleLineDetail lineDetail);

        void showMsg(String msg);

        void showShareSuccess(ShuttleShare share);

        void showError(String errorMsg);

        void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail enterpriseLineDetail);
    }

    abstract class ILineDetailPresenter extends AppBaseActivityPresenter<ILineDetailView>{
        public ILineDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * Takes the detail condition with its lineId, startStopId and default schedule time. Its
         * result is meant for showLineSuccess.
         */
        public abstract void getRidingRouteDetailById(ShuttleNewLineDetailCondition lineCondition);

        public abstract void shareLine(ShuttleShareCondition shuttleShareCondition);

        /**
         * Uses a CompanyCondition rather than the line-detail condition, and its result pairs with
         * showEnterpriseLineSuccess.
         */
        public abstract void QueryEnterpriseLine(CompanyCondition enterpriseCondition);
    }
}
