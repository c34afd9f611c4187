/*
 * Defines the pairing of the passenger edit screen and its presenter. The presenter exposes five
 * requests: add, edit, photo upload, a city's school list and one school's detail. The view
 * receives one success callback per request. Failures are reported through the view's error
 * callbacks.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.edit;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.shuttlebus.CitySchool;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassengerPic;

public interface ShuttlePassengerEditContract {

    /**
     * In the presenter shown here, a school list failure goes to getCitySchoolError and an upload
     * failure to upLoadPicError. Add, edit and school detail failures all go to showError.
     */
    interface IShuttlePassengerEditView extends AppBaseView<IShuttlePassengerEditPresenter> {

        void getCitySchoolSuccess(List<CitySchool> list);
        void getCitySchoolError(String msg);
        void getCitySchoolDetailSuccess(CitySchool citySchool);

        void addPassengerSuccess(ShuttlePassenger passenger);

        void editPassengerSuccess(ShuttlePassenger passenger);

        void upLoadPicSuccess(ShuttlePassengerPic shuttlePassengerPic);

        void showError(String msg);
        void upLoadPicError(String msg);
    }

    /**
     * Abstract so the screen depends only on these operations. The lifecycle provider and handler
     * are passed to the base presenter, whose lifecycle provider the concrete presenter uses to
     * end requests when the screen is destroyed.
     */
    abstract class IShuttlePassengerEditPresenter extends AppBaseActivityPresenter<IShuttlePassengerEditView> {
        public IShuttlePassengerEditPresenter(LifecycleProvider provider, PausedHandler mHandler) {
            super(provider, mHandler);
        }

        /**
         * 新增乘客
         */
        public abstract void addPassenger(ShuttlePassenger passenger);

        /**
         * 修改乘客信息
         */
        public abstract void editPassenger(ShuttlePassenger passenger);

        /**
         * 上传照片
         */
        public abstract void uploadImageFile(File file);

        /**
         * 获取城市所有学校
         */
        public abstract void getCitySchool(int cityId);

        /**
         * 获取单个学校
         */
        public abstract void getSchoolDetail(int id);
    }

}
