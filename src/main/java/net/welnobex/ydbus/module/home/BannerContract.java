/*
 * Pairs a presenter base class that fetches a page of activities for a city with the view
 * callbacks it reports to: a list on success, or a message on failure.
 */
package net.welnobex.ydbus.module.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface BannerContract {
    abstract class IBannerPresenter extends AppBaseActivityPresenter<IBannerView> {
        /**
         * @param cityId   城市id
         * @param pageIndx 页码
         * @param size     大小
         */
        public abstract void queryActivitys(int cityId, int pageIndx, int size);

        /**
         * Passes the lifecycle provider and handler up to the base presenter; BannerPresenter uses
         * them to tie its request to the screen's lifecycle and to deliver results.
         */
        public IBannerPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }

    interface IBannerView extends AppBaseView<IBannerPresenter> {
        void showActivitySuccess(List<ActivitysBean> mList);

        void onFial(String msg);
    }
}
