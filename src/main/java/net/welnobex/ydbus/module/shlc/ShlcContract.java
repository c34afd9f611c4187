/*
 * Declares both sides of the page. The view receives the list, the banners or an error. The
 * presenter is built with a lifecycle provider and a paused handler and provides the list and
 * banner queries that lead to those callbacks.
 */
package net.welnobex.ydbus.module.shlc;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShlcResultBean;

public interface ShlcContract {
    interface IView extends AppBaseView<IPresenter> {

        void showError(String string);

        void onShlcListSuccess(List<ShuttleShlcResultBean.ShlcBean> shlcBeanList);

        void onBannerInfoListSuccess(HomeBannerBean bannerListBean);

    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {
        public IPresenter(LifecycleProvider mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        public abstract void QueryShlcList();

        /**
         * location names the banner slot to query. The activity passes the same key it later reads
         * back from HomeBannerBean.
         */
        public abstract void queryBannerInfoList(int operationCityId, String location);

    }
}
