/*
 * Declares the presenter and view pair for the messages screen. The presenter starts two
 * independent loads, messages and the activity entry, and each ends in exactly one view callback;
 * a failed message load goes to showError instead.
 */
package net.welnobex.ydbus.module.home.message;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface MessageContract {

    /**
     * The base presenter receives the lifecycle provider and paused handler, which subclasses use
     * to bind and deliver their results.
     */
    abstract class IMessagePresenter extends AppBaseActivityPresenter<IMessageView>{

        public IMessagePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 加载消息列表
         */
        public abstract void loadMessages();

        /**
         * Loads the single floating activity entry. Its result, or null, is passed to
         * onActivityLoad.
         */
        public abstract void loadActivity();

    }


    interface IMessageView extends AppBaseView<IMessagePresenter> {

        /**
         * 加载消息成功
         * @param banners
         */
        void onMessageLoad(List<IssuedEvent> banners);

        /**
         * 加载活动入口成功
         *
         * @param activit
         */
        void onActivityLoad(IssuedEvent activit);

        /**
         * 显示错误信息
         *
         * @param error
         */
        void showError(String error);
    }

}
