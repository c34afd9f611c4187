/*
 * Pairs the shuttle line list view with its presenter. The presenter runs one of two line queries
 * built from a ShuttleAllLineCondition, and the view receives either the returned lines or an
 * error message.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;

public interface ShuttleAllLineContract {
    interface IShuttleAllLineView extends AppBaseView<ShuttleAllLineContract.IShuttleAllLinePresenter> {
        /**
         * Receives the lines from a successful query. showError receives the message when the
         * request fails or the server reports failure.
         */
        void showLineSuccess(List<ShuttleLine> lineList);

        void showError(String msg);
    }

    abstract class IShuttleAllLinePresenter extends AppBaseActivityPresenter<ShuttleAllLineContract.IShuttleAllLineView> {
        public IShuttleAllLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryAllLines(ShuttleAllLineCondition mCondition);

        public abstract void queryLinesByAreaId(ShuttleAllLineCondition mCondition);
    }
}
