/*
 * Declares the view and presenter pair for searching enterprise lines near an address. The
 * presenter runs one query from a CompanyCondition, and the view receives either the line detail
 * or an error message. The abstract presenter passes its lifecycle provider and handler to the
 * shared base.
 */
package net.welnobex.ydbus.module.company.line;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;

public interface CompanyLineSearchContract {

    interface ICompanyLineSearchContractView extends AppBaseView<ICompanyLineSearchPresenter> {

        void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail data);

        void showError(String message);
    }

    abstract class ICompanyLineSearchPresenter extends AppBaseActivityPresenter<ICompanyLineSearchContractView> {

        public ICompanyLineSearchPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Expects a condition that already holds the enterprise id and coordinates; the result
         * comes back through the view callbacks above.
         */
        public abstract void QueryEnterpriseLineSearch(CompanyCondition condition);

    }
}
