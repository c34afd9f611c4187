/*
 * Defines the view and presenter pair for the line search screen's tab list. A caller asks the
 * presenter to run queryTabs with a search condition. The presenter answers the bound view with
 * either the list of shuttle tabs or a failure signal, and showError carries a free-form message.
 */
package net.welnobex.ydbus.module.index.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;

public interface IndexLineSearchContract {

    interface IIndexLineSearchView extends AppBaseView<IIndexLineSearchPresenter> {

        /**
         * 显示所有的tabs
         * @param dataList tab列表view
         */
        void showShuttleTabsSuccess(List<ShuttleTab> dataList);

        /**
         * 显示获取所有tab失败
         */
        void showShuttleTabsError();

        /**
         * 显示错误信息
         * @param error error
         */
        void showError(String error);
    }

    abstract class IIndexLineSearchPresenter extends AppBaseActivityPresenter<IIndexLineSearchView> {

        /**
         * Passes the lifecycle provider and paused handler to the activity presenter base, which
         * implementations use to bind and deliver their requests.
         */
        public IIndexLineSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        /**
         * 获取搜索结果的tab列表
         * @param mCondition 查询条件
         */
        public abstract void queryTabs(IndexLineSearchCondition mCondition);
    }
}
