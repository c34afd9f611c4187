/*
 * Defines how the shuttle appointment main screen and its presenter talk to each other: the
 * presenter fetches banners and the school list, and reports back through the view callbacks.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;

/**
 * Description：定制班车首页 <br/>
 */
public interface ShuttleAppointBusMainContract {

    interface IView extends AppBaseView<IPresenter> {
        //获取学校列表回调
        void onSchoolListSuccess(ShuttleAppointBusMainResultBean mBus);
        //获取banner信息集合回调
        void onBannerInfoListSuccess(HomeBannerBean bannerInfo);

        /**
         * Receives the message of a failed school-list request; it can be null when the failure
         * carried no message.
         */
        void showError(String mgs);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {
        /**
         * Subclasses pass the lifecycle provider and handler up; the presenter uses them to bind
         * requests to the lifecycle and to deliver results.
         */
        public IPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
        //获取banner集合接口
        public abstract void queryBannerInfoList(int cityId, String displayPositions);
        //获取学校列表
        public abstract void qurrySchoolList(SchoolBusCondition item);
    }
}
