/*
 * Declares the view and presenter pair for the complaint detail screen. Neither the view nor the
 * presenter adds any methods of its own; both only fix the generic types of the app's base
 * classes.
 */
package net.welnobex.ydbus.module.user.complaint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

/**
 * 投诉详情页的显示contract
 */
public interface ComplaintProcessDetailContract {
    interface IComplaintProcessDetailView extends AppBaseView<ComplaintProcessDetailContract.IComplaintProcessDetailPresenter> {

    }

    abstract class IComplaintProcessDetailPresenter extends AppBaseActivityPresenter<ComplaintProcessDetailContract.IComplaintProcessDetailView> {

        /**
         * Passes the lifecycle provider and the loading handler unchanged to
         * AppBaseActivityPresenter.
         */
        public IComplaintProcessDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler loadingHandler) {
            super(provider, loadingHandler);
        }
    }
}
