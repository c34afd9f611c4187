/*
 * Declares the contract between the join screen and its presenter. queryEnterpriseInfo answers
 * through onEnterpriseInfoSuccess and apply answers through showApplySuccess, and either one
 * reports failure through showError. The abstract presenter passes the lifecycle provider and the
 * paused handler on to its base class.
 */
package net.welnobex.ydbus.module.company.join;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseUserInfoBody;

public interface UserJoinCompanyContract {

    interface IUserJoinCompanyContractView extends AppBaseView<IUserJoinCompanyPresenter> {
        void onEnterpriseInfoSuccess(ShuttleEnterprise data);

        void showApplySuccess(EnterpriseUserInfo data);

        void showError(String message);
    }

    abstract class IUserJoinCompanyPresenter extends AppBaseActivityPresenter<IUserJoinCompanyContractView> {

        public IUserJoinCompanyPresenter(LifecycleProvider lifecycleProvider, PausedHandler rxJavaHandler) {
            super(lifecycleProvider, rxJavaHandler);
        }

        public abstract void queryEnterpriseInfo(long enterpriseId);

        public abstract void apply(ShuttleEnterpriseUserInfoBody userInfo);
    }
}
