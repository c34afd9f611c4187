/*
 * Defines the view and presenter pair for the long-route screen. The presenter's abstract methods
 * take an IndexLongRouteCondition, except share, which takes a ShuttleShareCondition, plus two
 * disposal calls with no arguments. The view reports the results back through its callbacks. These
 * cover found lines, a countdown value, action success or failure with a code and message, errors,
 * and share data. The presenter's base class ties it to a lifecycle provider and a paused handler,
 * which the constructor passes through.
 */
package net.welnobex.ydbus.module.index.fragment.longroute;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;

public interface IndexLongRouteContract {

    interface IIndexLongRouteView extends AppBaseView<IIndexLongRoutePresenter> {
        /**
         * Receives two separate lists of search lines, the main matches and the change lines.
         */
        void onRouteSearchSuccess(List<ShuttleSearchLine> lines, List<ShuttleSearchLine> changeLines);

        void onLongRouteSearchSuccess(List<ShuttleSearchLine> lines);

        /**
         * Receives each countdown value as a Long.
         */
        void showCountDown(Long integer);

        void showActionSuccess(String msg);

        /**
         * Receives the failure code together with its message, so the view can react to specific
         * codes.
         */
        void showActionFailed(int code, String msg);

        void showError(String message);

        void showShareSuccess(ShuttleShare data);
    }

    abstract class IIndexLongRoutePresenter extends AppBaseFragmentPresenter<IIndexLongRouteView> {

        public IIndexLongRoutePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);

        }

        public abstract void searchRidingRoute(IndexLongRouteCondition condition);

        public abstract void searchRidingLongRoute(IndexLongRouteCondition condition);

        public abstract void countDown(IndexLongRouteCondition condition);

        /**
         * Stops the running countdown; it pairs with countDown.
         */
        public abstract void disposableCountDown();

        public abstract void disposableBusEta();

        public abstract void joinCustomLine(IndexLongRouteCondition condition);

        public abstract void share(ShuttleShareCondition condition);
    }

}
