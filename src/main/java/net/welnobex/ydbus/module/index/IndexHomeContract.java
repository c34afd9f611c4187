/*
 * Pairs the home screen's view and presenter: the presenter takes an IndexCondition for every
 * request, and results come back through the view callbacks. Home initialisation and location
 * lookup each have their own failure callback, while showError is a general one.
 */
package net.welnobex.ydbus.module.index;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.MassIndexInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;

public interface IndexHomeContract {

    interface IIndexView extends AppBaseView<IIndexPresenter> {
        void showMassIndexInit (MassIndexInit data);

        /**
         * 首页初始化失败
         * @param msg
         */
        void onMassIndexInitError(String msg);

        void showError(String msg);

        /**
         * 用户企业权限信息
         */
        void showCheckEnterpriseUserSuccess(ShuttleEnterprise data);

        /**
         * 用户坐标所在地
         */
        void showLocationAddress(List<ShuttleAddress> stations);

        /**
         * 获取定位失败
         * @param msg
         */
        void showLocationAddressFailed(String msg);

        /**
         * The fragment hides its information panel when this receives null.
         */
        void showMsg(ShuttleMessage data);

    }

    abstract class IIndexPresenter extends AppBaseFragmentPresenter<IIndexView> {
        public IIndexPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The fragment issues this once during view setup, alongside msg.
         */
        public abstract void massIndexInit(IndexCondition condition);

        /**
         * In the fragment, a null ShuttleEnterprise reply opens the company screen rather than its
         * line screen.
         */
        public abstract void QueryCheckEnterpriseUser(IndexCondition condition);

        /**
         * The fragment sets lat, lng and both flags before each call; isCurrentLocation decides
         * whether the reply recentres the map or opens a search screen.
         */
        public abstract void queryLocation(IndexCondition condition);

        public abstract void msg(IndexCondition condition);
    }

}
