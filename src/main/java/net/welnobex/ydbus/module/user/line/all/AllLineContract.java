/*
 * Defines the view and presenter pair for the all-lines screen. The presenter's load and query
 * methods fetch route lists, and each outcome comes back through one of the view callbacks. Search
 * results, enterprise results and their errors each have their own callback.
 */
package net.welnobex.ydbus.module.user.line.all;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface AllLineContract {
    interface IAllLineView extends AppBaseView<IAllLinePresenter> {
        void showError(String msg);

        void onAllLineLoaded(List<Route> lines);

        void onSearchLineLoaded(List<Route> lines);

        void onEnterpriseLineError(String msg);

        void onEnterpriseLineLoaded(List<Route> lines);
    }

    abstract class IAllLinePresenter extends AppBaseActivityPresenter<IAllLineView> {

        /**
         * Both arguments go straight to the base presenter.
         */
        public IAllLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void loadAllLine();

        public abstract void loadAllLineTag();

        /**
         * AllLinePresenter reports results through onSearchLineLoaded rather than onAllLineLoaded,
         * and reports failures through showError.
         */
        public abstract void queryLine(AllLineCondition condition);

        /**
         * Failures come back on onEnterpriseLineError, kept apart from the search path's
         * showError.
         */
        public abstract void loadEnterpriseLine(AllLineCondition condition);

    }
}
