/*
 * Pairs the bill-list view with its presenter. The view receives either a list of monthly bills or
 * an error message, and the presenter loads bills for one month flag.
 */
package net.welnobex.ydbus.module.user.wallet.bill;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface BillContract {
    interface IBillView extends AppBaseView<IBillPresenter> {
        void onMonthBillLoadSuccess(List<MonthBill> billList);

        void showError(String errorMsg);
    }

    abstract class IBillPresenter extends AppBaseActivityPresenter<IBillView> {

        public IBillPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        /**
         * searchFlag is the month to load, sent by the activity as "yyyy-MM".
         */
        public abstract void loadMonthBillsInfo(String searchFlag);
    }
}
