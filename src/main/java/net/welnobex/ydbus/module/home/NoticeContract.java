/*
 * Contract for the passenger notice list: the presenter has a single request method, and the view
 * gets either the list of notices or a failure message.
 */
package net.welnobex.ydbus.module.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.NoticeBean;

public interface NoticeContract {

    interface IView extends AppBaseView<IPresenter> {
        void showNoticeSuccess(List<NoticeBean> noticeBeans);

        void onFial(String msg);
    }

    /**
     * A subclass must implement `queryNoticeList` and gets the lifecycle provider and handler
     * through the constructor.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<IView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }
        public abstract void queryNoticeList();
    }
}
