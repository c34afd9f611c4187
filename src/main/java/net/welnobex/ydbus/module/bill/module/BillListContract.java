/*
 * Pairs the presenter and view for choosing orders to invoice. The presenter loads orders page by
 * page, optionally filtered by business type, and submits the chosen set. The view gets the order
 * list, the submit reply, or an error.
 */
package net.welnobex.ydbus.module.bill.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.bill.bean.BillOrderBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderSubmitBean;
import net.welnobex.ydbus.module.body.BillNextBody;

public interface BillListContract {
    abstract class IBillPresenter extends AppBaseActivityPresenter<IBillView> {
        /**
         * In the shown implementation, a bizType of 0 means no business-type filter.
         */
        public abstract void getBillListBybiztype(int bizType,int pageNo);

        /**
         * Sends a BillNextBody; the reply arrives in onBillListNextSuccess.
         */
        public abstract void BillSubmit(BillNextBody body);

        public IBillPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }

    interface IBillView extends AppBaseView<IBillPresenter> {
        /**
         * Receives only the list of orders, not the paging counters of the page.
         */
        void onBillListSuccess(List<BillOrderBean> bucketBean);
        void onBillListNextSuccess(BillOrderSubmitBean bucketBean);

        void showError(String message);
    }
}
