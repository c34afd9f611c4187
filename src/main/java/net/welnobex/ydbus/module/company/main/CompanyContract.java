/*
 * Defines the enterprise list screen's view and presenter pair. The view receives either the
 * loaded page or an error message, and the presenter takes a CompanyCondition and runs the query
 * asynchronously.
 */
package net.welnobex.ydbus.module.company.main;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseIndex;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;

public interface CompanyContract {

    interface ICompanyView extends AppBaseView<ICompanyPresenter> {
        void showEnterpriseSuccess(ShuttleEnterpriseIndex data);
        void showError(String errorMsg);
    }

    abstract class ICompanyPresenter extends AppBaseActivityPresenter<ICompanyView> {
        /**
         * The lifecycle provider and handler go to the base presenter. CompanyPresenter uses the
         * lifecycle provider to end subscriptions on destroy.
         */
        public ICompanyPresenter(LifecycleProvider mLifecycleProvider, PausedHandler mHandler) {
            super(mLifecycleProvider, mHandler);
        }

        /**
         * Reads the page, keyword, size and city from the condition when called, and answers later
         * through the view's callbacks.
         */
        public abstract void QueryEnterpriseList(CompanyCondition condition);
    }
}
