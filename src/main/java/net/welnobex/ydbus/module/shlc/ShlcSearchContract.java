/*
 * Contract between the line search screen and its presenter: the presenter runs a server search or
 * loads stored history, and the view receives either list or an error message.
 */
package net.welnobex.ydbus.module.shlc;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public interface ShlcSearchContract {

    /**
     * Subclasses get the lifecycle provider and paused handler through the base presenter.
     */
    abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {
        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        /**
         * Method Description 执行查询
         *
         * @param keyStr     query关键字
         */
        public abstract void doSearchSuccess(String keyStr, int city_id, String lineLabele);

        /**
         * Method Description 查询历史地点
         */
        public abstract void queryHistoryAddress();
    }

    interface ISearchView extends AppBaseView<ISearchPresenter> {

        /**
         * Method Description 历史数据返回
         */
        void onHistorySuccess(List<ShuttleAddress> result);

        /**
         * Receives server search results, which replace the history rows on screen.
         */
        void onSearchSuccess(List<ShuttleAddress> result);

        /**
         * Receives a readable message for a failed result or a failed request.
         */
        void showError(String msg);

    }
}
