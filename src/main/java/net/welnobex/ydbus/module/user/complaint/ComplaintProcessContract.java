/*
 * Declares the view and presenter pair for the complaint list. A caller passes a
 * ComplaintCondition to queryComplaintList, and the presenter reports back through
 * showComplaintListSuccess with the complaints or through showError with a message.
 */
package net.welnobex.ydbus.module.user.complaint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;

/**
 * 投诉处理进度查询的显示contract
 */
public interface ComplaintProcessContract {


    interface IComplaintProcessView extends AppBaseView<IComplaintProcessPresenter> {

        /**
         * Receives the complaints for the page that was queried.
         */
        void showComplaintListSuccess(List<PassengerComplaint> data);

        void showError(String errorMsg);
    }

    abstract class IComplaintProcessPresenter extends AppBaseFragmentPresenter<IComplaintProcessView> {

        /**
         * Passes the lifecycle provider and the loading handler unchanged to
         * AppBaseFragmentPresenter.
         */
        public IComplaintProcessPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler loadingHandler) {
            super(provider, loadingHandler);
        }


        /**
         * The condition carries the status type, page index and page size to query.
         */
        public abstract void queryComplaintList(ComplaintCondition condition);


    }
}
