/*
 * Declares the school-line screen's contract: the presenter takes list, share and countdown
 * requests, and the view receives results and failures through its show callbacks.
 */
package net.welnobex.ydbus.module.schoolline;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;

public interface SchoolBusContract {


    /**
     * View callbacks; in SchoolBusActivity, the list results arrive through showRecommendLines and
     * showGroupLines, and the failure callbacks dismiss the progress dialog.
     */
    interface IView extends AppBaseView<IPresenter> {

        void showEmpty();


        void showError(String msg);

        void onBannerInfoListSuccess(HomeBannerBean mData);

        void showGroupLines(List<ShuttleLine> list);

        void showRecommendLines(List<ShuttleLine> list);

        void showShareSuccess(ShuttleShare data);

        void showLineFailed(String msg);

        void showCountDown(Long countdown);

    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {

        /**
         * 请求banner
         */

        public abstract void queryBannerInfoList(int adType, String cityId);

        /**
         * Passes the lifecycle provider and PausedHandler through to AppBaseActivityPresenter.
         */
        public IPresenter(LifecycleProvider lifecycleProvider, PausedHandler mainHandler) {
            super(lifecycleProvider, mainHandler);
        }

        /**
         * The activity calls both queries with the same condition object, whose lineId may already
         * have been set by a group-share tap.
         */
        public abstract void qurrySchoolList(SchoolBusCondition mCondition);

        public abstract void qurrySchoolGroup(SchoolBusCondition mCondition);


        public abstract void onPauseQurry();
        /**
         * 获取分享信息
         * @param condition 信息
         */
        public abstract void share(ShuttleShareCondition condition);

        /**
         * The activity starts the countdown only on the group tab when group lines exist, and
         * stops it otherwise.
         */
        public abstract void timeCountDown();
        public abstract void stopTimeCountDown();
    }
}
