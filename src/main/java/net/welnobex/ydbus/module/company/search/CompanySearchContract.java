/*
 * Defines the search screen's view and presenter pair. The view gets either an enterprise result
 * or an error message, and the presenter runs the query for a given condition.
 */
package net.welnobex.ydbus.module.company.search;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseIndex;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;

public interface CompanySearchContract {

    interface ICompanySearchView extends AppBaseView<ICompanySearchPresenter> {
        /**
         * Called with the response body when the server reports success.
         */
        void showEnterpriseSuccess(ShuttleEnterpriseIndex data);

        void showError(String message);
    }

    /**
     * Base for presenters of this screen; the lifecycle provider and handler go straight to the
     * app's base presenter.
     */
    abstract class ICompanySearchPresenter extends AppBaseActivityPresenter<ICompanySearchView> {
        public ICompanySearchPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Starts an asynchronous lookup; the outcome reaches the view only through the two view
         * callbacks.
         */
        public abstract void QueryEnterpriseList(CompanyCondition condition);
    }

}
