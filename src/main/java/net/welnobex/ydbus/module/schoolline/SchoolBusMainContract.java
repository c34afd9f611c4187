/*
 * Defines the contract between the school-line home screen and its presenter. The presenter
 * exposes two queries, one for schools and one for banners. The view gets their results back
 * through onSchoolListSuccess, onBannerInfoListSuccess or showError.
 */
package net.welnobex.ydbus.module.schoolline;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.schoolline.bean.SchoolMainResultBean;

/**
 * School Module Contract
 */
public interface SchoolBusMainContract {

    interface  IView extends AppBaseView<IPresenter> {

        /**
         * 加载数据失败
         *
         * @param reason 失败原因
         */
        void showError(String reason);

        /**
         * Called with the school-list reply; the activity accepts a null result.
         */
        void onSchoolListSuccess(SchoolMainResultBean result);
        void onBannerInfoListSuccess(HomeBannerBean mBannerInfoList);

    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {

        /**
         * The lifecycle provider and paused handler go straight to the base presenter.
         */
        public IPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * 查询学校列表
         *
         * @param condition condition
         */
        public abstract void qurrySchoolList( SchoolBusCondition condition);


        /**
         * key chooses the banner group; the activity passes "student_line_index" and reads the
         * matching HomeBannerBean field.
         */
        public abstract void queryBannerInfoList(int cityId , String key);
    }

}
