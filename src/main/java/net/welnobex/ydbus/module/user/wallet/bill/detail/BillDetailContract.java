/*
 * Pairs the month bill detail screen's view and presenter: the presenter takes a month string,
 * fetches that month's items and answers through either the list callback or the error callback of
 * the view.
 */
package net.welnobex.ydbus.module.user.wallet.bill.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface BillDetailContract {

    interface IBillDetailView extends AppBaseView<IBillDetailPresenter> {

        /**
         * Receives the month's items, which may be an empty list when the server reports no
         * records for that month.
         */
        void onListStorageItemSuccess(List<MonthBillDetail> orderStorageItemList);
        void showError(String error);
    }

    abstract class IBillDetailPresenter extends AppBaseActivityPresenter<IBillDetailView> {

        public IBillDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                    PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void getMonthBillDetail(String date);
    }
}
