/*
 * Defines the view and presenter pair for the pass-line screen. The view asks the presenter to
 * queryPassStopLine with a condition, and the result returns through exactly one of the view's two
 * callbacks.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.passline.viewmode;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.shuttle.bus.line.passline.ShuttlePassLineCondition;

public interface ShuttlePassLineContract {
    interface IShuttlePassLineView extends AppBaseView<IShuttlePassLinePresenter> {
        /**
         * Receives the nearby lines once a request succeeds. The list is non-null but may be
         * empty.
         */
        void onPassStopLineSuccess(List<ShuttleLine> list);

        /**
         * Receives the server message or a message derived from a thrown error.
         */
        void showError(String message);
    }

    abstract class IShuttlePassLinePresenter extends AppBaseActivityPresenter<IShuttlePassLineView> {

        public IShuttlePassLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryPassStopLine(ShuttlePassLineCondition condition);
    }
}
