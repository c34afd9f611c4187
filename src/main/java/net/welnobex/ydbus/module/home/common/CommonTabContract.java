/*
 * Pairs the common tab view with its presenter. The view type names the presenter it uses. The
 * abstract presenter passes its lifecycle provider and PausedHandler on to the base fragment
 * presenter and leaves uploadTab, which takes a SelectTableBody, for subclasses to implement.
 */
package net.welnobex.ydbus.module.home.common;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;

public interface CommonTabContract {

    interface ICommonTabView extends AppBaseView<ICommonTabPresenter> {

    }

    abstract class ICommonTabPresenter extends AppBaseFragmentPresenter<ICommonTabView> {

        public ICommonTabPresenter(LifecycleProvider mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        //App上报tab选中
        public abstract void uploadTab(SelectTableBody body);
    }

}
