/*
 * Contract for the fee detail screen: the presenter takes a FeeCondition to start the query, and
 * the view receives either a ShuttleFeeDetail or an error message.
 */
package net.welnobex.ydbus.module.shuttle.user.fee;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleFeeDetail;

public interface FeeContract {

    interface IFeeView extends AppBaseView<IFeePresenter> {
        void showError(String msg);

        void showTicketFeeSuccess(ShuttleFeeDetail feeDetail);
    }

    abstract class IFeePresenter extends AppBaseActivityPresenter<IFeeView> {
        public IFeePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            // Hands the lifecycle provider and paused handler to the base presenter, which the
            // request chain later uses.
            super(provider, handler);
        }

        public abstract void queryTicketFeeDetail(FeeCondition condition);
    }
}
