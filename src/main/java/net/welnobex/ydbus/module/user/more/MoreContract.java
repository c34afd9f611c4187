/*
 * MVP contract for the settings screen. IMoreView receives an update result or an error text, and
 * IMorePresenter declares the update check and logout, built on a lifecycle provider and a paused
 * handler.
 */
package net.welnobex.ydbus.module.user.more;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.UpdateResult;

/**
 * 设置
 */
public interface MoreContract {

    interface IMoreView extends AppBaseView<IMorePresenter> {

        /**
         * 展示错误提示
         *
         * @param error
         */
        void showError(String error);

        /**
         * 检查更新
         *
         * @param version
         */
        void showUpdate(UpdateResult.Version version, boolean isTips);
    }

    /**
     * The constructor only forwards both arguments to AppBaseActivityPresenter, where
     * MorePresenter reads them as mLifecycleProvider and mHandler to scope its requests.
     */
    abstract class IMorePresenter extends AppBaseActivityPresenter<IMoreView> {
        public IMorePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 退出登录
         */
        public abstract void loginOut();

        /**
         * 检查更新
         */
        public abstract void checkUpdate(boolean isTips);
    }
}
