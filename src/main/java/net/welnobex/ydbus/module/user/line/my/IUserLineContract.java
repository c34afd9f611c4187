/*
 * Declares the contract for the user's line list screen. The presenter loads purchased lines
 * together with wish lines, or wish lines alone, using a paging condition. The view receives both
 * lists at once, the wish lines alone, or an error message.
 */
package net.welnobex.ydbus.module.user.line.my;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface IUserLineContract {
    interface IUserLinesView extends AppBaseView<IUserLinesPresenter> {

        /**
         * UserLinePresenter passes paid lines as data and wish lines as moreData. Either list may
         * be empty when its request came back 404.
         */
        void showLinesSuccess(List<MultipleEntity> data, List<MultipleEntity> moreData);

        void showError(String msg);

        void onWishLineLoad(List<MultipleEntity> data);
    }

    abstract class IUserLinesPresenter extends AppBaseActivityPresenter<IUserLinesView> {

        public IUserLinesPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryLines(UserLineCondition baseCondition);

        public abstract void loadUserWishLines(UserLineCondition condition);

    }
}
