/*
 * Defines how the home/work address screen and its presenter talk. The view gets a success and a
 * failure callback for loading the user and for saving changes. The presenter exposes the two
 * calls that trigger them, built on the shared lifecycle and paused-handler base.
 */
package net.welnobex.ydbus.module.user.more.address;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface UserAddressContract {
     interface IUserAddressView extends AppBaseView<IUserAddressPresenter> {

        void onUserInfoLoaded(UserInfo.User info);

        void onUserInfoLoadFail(String error);

        void onUserInfoUpdateSuccess(UpdateUserInfoResponse updateUserInfoResponse);

        void onUserInfoUpdateFail(String msg);
    }

     abstract class IUserAddressPresenter extends AppBaseActivityPresenter<IUserAddressView> {

        public IUserAddressPresenter( LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * The result arrives through onUserInfoLoaded or onUserInfoLoadFail.
         */
        public abstract void loadUserAccountInfo();

        /**
         * The result arrives through onUserInfoUpdateSuccess or onUserInfoUpdateFail.
         */
        public abstract void saveUserInfoChange(UserInfo.User userInfo);
    }
}
