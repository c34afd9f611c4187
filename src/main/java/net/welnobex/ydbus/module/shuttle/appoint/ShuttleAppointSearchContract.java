/*
 * Defines the search screen's two sides. The view receives search results, history and error
 * messages. The presenter exposes a server search and a history query, and hands its lifecycle
 * provider and handler to the shared base presenter.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;

public interface ShuttleAppointSearchContract {
    /**
     * 序列预约搜索
     */
    interface ISearchView extends AppBaseView<ShuttleAppointSearchContract.ISearchPresenter> {
        /**
         * Called with server results, which may be null or empty.
         */
        void onSearchSuccess(List<ShuttleLine> addresses);

        /**
         * Called with history entries rebuilt from local rows.
         */
        void onHistorySuccess(List<ShuttleLine> address);

        void showError(String message);
    }

    /**
     * 序列预约搜索
     */

    abstract class ISearchPresenter extends AppBaseActivityPresenter<ShuttleAppointSearchContract.ISearchView> {
        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
            super(mLifecycleProvider, mHandler);
        }

        /**
         * Searches lines by city id, coordinates and keyword.
         */
        public abstract void doSearchSuccess(int cityId, double lat, double lng, String keyStr);

        public abstract void queryHistoryAddress();
    }


}
