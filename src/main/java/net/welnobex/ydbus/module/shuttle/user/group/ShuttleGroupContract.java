/*
 * Pairs the group-booking screen's view callbacks with the abstract presenter that drives them.
 * The presenter runs the query, delete and share requests plus a one-second timer, and answers
 * through the matching show methods. Each request has its own success and failure callback, and
 * the timer feeds showCountDown with a running tick count.
 */
package net.welnobex.ydbus.module.shuttle.user.group;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;

public interface ShuttleGroupContract {

    interface IShuttleGroupView extends AppBaseView<IShuttleGroupPresenter> {

        //查询
        void showError(String msg);

        //删除
        void showActionSuccess();

        /**
         * Receives either the server's message or a message derived from a thrown error.
         */
        void showActionFailed(String msg);

        /**
         * Receives the list exactly as the server returned it.
         */
        void showGroupSuccess(List<ShuttleGroup> shuttleGroup);

        //拼团定时器
        void showCountDown(Long aLong);

        //分享
        void showShareSuccess(ShuttleShare shuttleShare);

        void showShareFailed(String msg);

    }


    abstract class IShuttleGroupPresenter extends AppBaseActivityPresenter<IShuttleGroupView> {


        /**
         * Both arguments are passed up unchanged. The lifecycle provider is what ties each request
         * to the screen's destruction.
         */
        public IShuttleGroupPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler
                pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        //查询可拼团
        public abstract void query(ShuttleGroupCondition condition);

        //删除待拼团
        public abstract void delete(ShuttleGroupCondition condition);

        //拼团列表定时器
        public abstract void countDown(ShuttleGroupCondition condition);

        /**
         * Stops the timer that countDown started.
         */
        public abstract void disposableCountDown();

        //拼团分享
        public abstract void share(ShuttleShareCondition condition);

    }
}
