/*
 * Pairs the presenter and view that load the invoice business categories for a city. The view
 * receives either the category list or an error message.
 */
package net.welnobex.ydbus.module.bill.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.bill.bean.BillTypeListBean;

public interface BillSevicerContract {
    abstract class IBillPresenter extends AppBaseActivityPresenter<IBillView> {
        /**
         * cityId is sent to the server as is, and results come back through onBillTypeSuccess.
         */
        public abstract void getBillType(int cityId);

        public IBillPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }

    interface IBillView extends AppBaseView<IBillPresenter> {
        /**
         * Gets the categories in the order the server returns them, each with its bizType, name
         * and image.
         */
        void onBillTypeSuccess(List<BillTypeListBean> bucketBean);

        void showError(String message);
    }
}
