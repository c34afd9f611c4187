/*
 * Defines the contract between the collected-routes screen and its presenter. The presenter loads
 * and cancels collections from a CollectCondition. The view receives either the route list or an
 * error message, and either cancel success or a failure message.
 */
package net.welnobex.ydbus.module.user.collect;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LineCollectContract {

    /**
     * Callbacks come in pairs: showLines or showError answers query, and showCancelSuccess or
     * showCancelFailed answers cancel.
     */
    interface ILineCollectView extends AppBaseView<ILineCollectPresenter> {

        /**
         * 显示错误信息
         *
         * @param msg
         */
        void showError(String msg);

        /**
         * 显示收藏线路
         *
         * @param lines
         */
        void showLines(List<Route> lines);


        /**
         * 取消收藏失败
         *
         * @param msg
         */
        void showCancelFailed(String msg);


        /**
         * 取消收藏成功
         */
        void showCancelSuccess();

    }

    /**
     * Subclasses pass the lifecycle provider and paused handler to the base presenter, which
     * supplies mView and the fields used to bind requests.
     */
    abstract class ILineCollectPresenter extends AppBaseActivityPresenter<ILineCollectView> {


        public ILineCollectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 查询数据
         *
         * @param condition
         */
        public abstract void query(CollectCondition condition);

        /**
         * 取消收藏
         *
         * @param condition
         */
        public abstract void cancel(CollectCondition condition);
    }
}
