/*
 * Pairs the presenter and the view of the shuttle search screen. The abstract presenter, built
 * from a lifecycle provider and a paused handler, declares station search, recommended-address
 * search and history deletion. The view declares success callbacks that take station results as
 * ShuttleAddress lists and recommended results as Address lists, plus showError for failures.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

public interface ShuttleSearchContract {

    public abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {
        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        /**
         * 搜索班车站点
         *
         * @param keyword 关键字
         */
        public abstract void searchShuttleBusStations(int cityId, String keyword);

        /**
         * Coordinates are passed as strings here, unlike the double fields of
         * ShuttleSearchCondition.
         */
        public abstract void searchRecommendAddress(int cityId, String key, String poi, String lat, String lng);

        /**
         * 删除历史记录
         */
        public abstract void delectAddressToDB();
    }

    interface ISearchView extends AppBaseView<ISearchPresenter> {
        /**
         * 展示搜索班车站点结果
         */
        void searchShuttleBusStationsSuccess(List<ShuttleAddress> list);

        void searchRecommendAddressSuccess(List<Address> list);

        void showError(String errorText);
    }
}
