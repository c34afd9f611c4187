/*
 * Declares the view and presenter pair for the company line screen. The presenter takes requests
 * to look up lines, apply, cancel an application, send an alert click and check membership. It
 * reports each outcome through the view callbacks, and failure text goes through showError. The
 * presenter base is built from a lifecycle provider and a paused handler that the hosting activity
 * supplies.
 */
package net.welnobex.ydbus.module.company.line;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseBody;

public interface CompanyLineContract {

    interface ICompanyLineContractView extends AppBaseView<ICompanyLinePresenter> {

        void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail data);

        void showApplyCheckSuccess(ShuttleEnterprise data);

        void showCancelApplySuccess();

        /**
         * Receives the yes or no flag produced by queryIsWhiteUser for a given line id.
         */
        void onWhiteSuccess(boolean isWhite);

        void showError(String message);
    }

    /**
     * Declared as an abstract class so every implementation inherits this constructor, which
     * forwards the lifecycle provider and handler to the shared base presenter.
     */
    abstract class ICompanyLinePresenter extends AppBaseActivityPresenter<ICompanyLineContractView> {

        public ICompanyLinePresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryEnterpriseLine(CompanyCondition condition);

        public abstract void applyCheck(ShuttleEnterpriseBody body);

        public abstract void cancelApply(CompanyCondition condition);

        /**
         * Sends only the enterprise user id from the condition, and the view gets no success
         * callback for it.
         */
        public abstract void clickAlert(CompanyCondition condition);

        public abstract void queryIsWhiteUser(String lineId);


    }
}
