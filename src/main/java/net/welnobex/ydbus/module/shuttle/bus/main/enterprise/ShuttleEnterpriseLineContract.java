/*
 * Pairs a view and a presenter for the enterprise line screen. The view receives either a line
 * list or an error message. The presenter is built from a lifecycle provider and a paused handler
 * and offers one query, which takes the enterprise line condition.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.enterprise;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;

public interface ShuttleEnterpriseLineContract {
    interface IShuttleAllLineView extends AppBaseView<IShuttleEnterpriseLinePresenter> {

        void showError(String msg);

        void showLineSuccess(List<ShuttleLine> shuttleLines);
    }

    abstract class IShuttleEnterpriseLinePresenter extends AppBaseActivityPresenter<IShuttleAllLineView> {

        public IShuttleEnterpriseLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The shown implementation answers each call with either showLineSuccess or showError.
         */
        public abstract void queryAllLines(ShuttleEnterpriseLineCondition condition);
    }
}
