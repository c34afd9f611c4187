/*
 * Pairs the appointment line detail view with its presenter. The presenter loads a line's details,
 * looks up arrival estimates for a line and stop, and adds or removes the line from the collection
 * by string id. Each action has a matching success callback on the view. Only the ETA lookup
 * declares its own failure callback, and showError is the shared error path.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;

public interface AppointLineDetailContract {
    interface ILineDetailView extends AppBaseView<ILineDetailPresenter> {
        void onLineDetailSuccess(AppointLineDetailBean appointLineDetailBean);

        void showError(String msg);

        void onLineEtaSuccess(List<EtaLineInfo> etaLineInfos);

        void onLineEtaFail(String msg);

        void onCancelCollectionSuccess(String msg);

        void onCollectionSuccess(String msg);
    }

    /**
     * The presenter is bound to an Activity lifecycle and uses the paused handler given to its
     * base class.
     */
    abstract class ILineDetailPresenter extends AppBaseActivityPresenter<ILineDetailView> {
        public ILineDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void stopDisposa();

        public abstract void queryLineDetail(long lineId);

        /**
         * Takes both ids because the estimates are for one stop on the line, the same pair that
         * AppointLineCondition carries.
         */
        public abstract void queryEtaDetail(long lineId, long stopId);

        /**
         * The collection actions take the id as a string, unlike the long ids used by the queries.
         */
        public abstract void cancelCollection(String id);

        public abstract void requstCollection(String id);
    }
}
