/*
 * Declares the contract between the shuttle custom line screen and its presenter. The presenter
 * runs line operations, five of which take a ShuttleCustomLineCondition, and reports the outcomes
 * to the view. The view has separate success callbacks, and failure callbacks carrying a message
 * string, for lines, actions and shares.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLine;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLineEntity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public interface ShuttleCustomLineContract {
    /**
     * A view bound to this contract receives results only through these callbacks. showError
     * carries a message and stands apart from the line, action and share failures.
     */
    interface IShuttleCustomLineView extends AppBaseView<IShuttleCustomLinePresenter> {
        void showError(String msg);

        void showLineFailed(String msg);

        void showLineSuccess(List<CustomLineEntity> maps);

        void showActionSuccess();

        void showActionFailed(String msg);

        void showCreateSuccess(CustomLine maps);

        void showCountDown(Long l);

        void radiusShuttleBusStationsSuccess(List<ShuttleAddress> associateResponseBeen);

        void getOdChooseSetSuccess(Integer i);

        void showShareSuccess(ShuttleShare s);

        void showShareFailed(String msg);

        void onSearchNearbyStationSuccess(List<Station> list);
    }

    /**
     * This is an abstract class rather than an interface so it can extend
     * AppBaseActivityPresenter, which takes the lifecycle provider and paused handler given to the
     * constructor.
     */
    abstract class IShuttleCustomLinePresenter extends AppBaseActivityPresenter<IShuttleCustomLineView> {

        /**
         * 构造器
         *
         * @param lifecycleProvider activity
         * @param pausedHandler     hanlder
         */
        public IShuttleCustomLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void query(ShuttleCustomLineCondition condition);

        public abstract void create(ShuttleCustomLineCondition condition);

        public abstract void quitCustomLine(ShuttleCustomLineCondition condition);

        public abstract void delete(ShuttleCustomLineCondition condition);

        public abstract void countDown(ShuttleCustomLineCondition condition);

        /**
         * Unlike the condition-based operations, these take a page size, coordinates, an id or a
         * keyword directly.
         */
        public abstract void radiusShuttleBusStations(int pageSize, double lat, double lng);

        public abstract void getOdChooseSet(int cid);

        public abstract void share(ShuttleShareCondition shuttleShareCondition);

        public abstract void searchNearbyAddress(double lat, double lng, String keyword);
    }
}
