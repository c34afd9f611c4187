/*
 * Pairs the pay-success screen's presenter and view so that each presenter request answers through
 * view callbacks. getBanner answers through showBannerSuccess, queryMatchBackLineInfo through
 * showLineSuccess or showLineFail, and qurySupportBreakfast through onIsSupportBreakFast. The
 * presenter is built with a lifecycle provider and a paused handler, both handed to its base
 * class.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay.success;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.BannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.PaySuccessLineInfo;

public interface ShuttlePaySuccessContract {
    abstract class IShuttlePaySuccessPresenter extends AppBaseActivityPresenter<IShuttlePaySuccessView> {
        public IShuttlePaySuccessPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void getBanner(ShuttlePaySuccessCondition mCondition);

        public abstract void queryMatchBackLineInfo(ShuttlePaySuccessCondition mCondition);

        public abstract void qurySupportBreakfast(String lineNo);
    }

    interface IShuttlePaySuccessView extends AppBaseView<IShuttlePaySuccessPresenter> {
        void showLineSuccess(PaySuccessLineInfo data);
        void showLineFail(String errorMsg);

        /**
         * Keyed by banner slot, banner1 and banner2, with one BannerInfo per slot.
         */
        void showBannerSuccess(Map<String, BannerInfo> data);

        void onIsSupportBreakFast(boolean isBreakfast);
    }
}
