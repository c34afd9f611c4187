/*
 * Declares the contract between the line-list screen and its presenter. The view side receives
 * list results, banner results, the outcome of removing a favourite, and error messages. The
 * presenter side issues the three matching requests and is built with a lifecycle provider and a
 * paused handler.
 */
package net.welnobex.ydbus.module.shlc;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;

public interface ShlcItemContract {
    interface IView extends AppBaseView<IPresenter> {
        void onShlcListSuccess(List<ShuttleLine> shuttleLines);

        void showCancelCollectSuccess();

        void onBannerInfoListSuccess(HomeBannerBean advList);

        void showError(String msg);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {

        public IPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void cancelCollectLine(String lineId);

        /**
         * displayPosition selects which banner slot the server returns.
         */
        public abstract void queryBannerInfoList(int cityId, String displayPosition);

        /**
         * lat and lng are the user's coordinates that the query is sent with.
         */
        public abstract void queryCommendList(int city, String lineName, double lat, double lng);
    }
}
