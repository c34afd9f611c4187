/*
 * Pairs the abstract presenter for the line detail screen with the view callbacks it drives: one
 * success and one failure method for route info, and the same pair for sharing.
 */
package net.welnobex.ydbus.module.hongkong.line;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;

public interface LineDteailContract {
    /**
     * Takes the same lifecycle provider and paused handler as its base presenter, and is tied to
     * ILineDteailView as its view type.
     */
    abstract class ILineDteailPresenter extends AppBaseActivityPresenter<ILineDteailView> {
        public ILineDteailPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }
        public abstract void getTouristRouteList(int touristRouteId);
        public abstract void share(ShuttleShareCondition condition);
    }

    interface ILineDteailView extends AppBaseView<ILineDteailPresenter> {

        void showInfoSuccess(TouristRouteInfo routeInfo);
        void showFailed(String msg);
        void showShareSuccess(ShuttleShare shuttleShare);
        void showError(String error);
    }
}
