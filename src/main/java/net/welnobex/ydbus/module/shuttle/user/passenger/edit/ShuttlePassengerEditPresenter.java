/*
 * Runs the passenger edit screen's network requests through the passenger API and forwards each
 * outcome to the bound view. Every method follows the same chain: the request runs on the io
 * scheduler, results come back on the main thread, and the subscription is tied to the screen's
 * ON_DESTROY event. A response is split on isSuccess into the view's success callback with data,
 * or an error callback with msg. Thrown errors are turned into text by ExceptionUtil. There is no
 * shared state between calls, so requests may overlap and their results arrive in completion
 * order.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.edit;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.shuttlebus.CitySchool;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassengerPic;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The Disposable returned by subscribe is never kept. Each chain ends through bindUntilEvent
 * instead.
 */
@SuppressLint("CheckResult")
public class ShuttlePassengerEditPresenter extends ShuttlePassengerEditContract.IShuttlePassengerEditPresenter {

    public ShuttlePassengerEditPresenter(LifecycleProvider provider, PausedHandler mHandler) {
        super(provider, mHandler);
    }

    /**
     * Nothing to release here, because each request is already ended by its ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void addPassenger(ShuttlePassenger passenger) {
        // compose comes after observeOn, so binding to ON_DESTROY cuts delivery on the main
        // thread. Neither consumer then runs against mView once the screen is destroyed.
        // onBackpressureDrop discards items the main thread cannot keep up with.
        ShuttleApi.getPassengerApi()
                .addPassenger(passenger)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassenger>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassenger> passengerApiResult) throws Exception {
                        // isSuccess decides between the two paths. On success, data is passed to
                        // the view unchecked. On failure the server's msg is shown.
                        if (passengerApiResult.isSuccess()) {
                            mView.addPassengerSuccess(passengerApiResult.data);
                        } else {
                            mView.showError(passengerApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures reach here rather than the first consumer,
                        // and are shown with the same showError as server rejections.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void editPassenger(ShuttlePassenger passenger) {
        // Same flow as addPassenger, but success is reported through editPassengerSuccess so the
        // view can tell a new passenger from an update.
        ShuttleApi.getPassengerApi()
                .editPassenger(passenger)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassenger>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassenger> passengerApiResult) throws Exception {
                        if (passengerApiResult.isSuccess()) {
                            mView.editPassengerSuccess(passengerApiResult.data);
                        } else {
                            mView.showError(passengerApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getCitySchool(int cityId) {

        // Both failure paths use getCitySchoolError rather than showError, which lets the view
        // handle a failed school list on its own.
        ShuttleApi.getPassengerApi()
                .getCitySchool(cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<CitySchool>>>() {
                    @Override
                    public void accept(ApiResult<List<CitySchool>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.getCitySchoolSuccess(listApiResult.data);
                        } else {
                            mView.getCitySchoolError(listApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getCitySchoolError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getSchoolDetail(int id) {

        // Unlike getCitySchool, failures here go to the generic showError.
        ShuttleApi.getPassengerApi()
                .getSchoolDetail(id)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitySchool>>() {
                    @Override
                    public void accept(ApiResult<CitySchool> citySchoolApiResult) throws Exception {
                        if (citySchoolApiResult.isSuccess()) {
                            mView.getCitySchoolDetailSuccess(citySchoolApiResult.data);
                        } else {
                            mView.showError(citySchoolApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void uploadImageFile(File file) {
        // A null file is only logged. No view callback fires, so the view hears nothing about this
        // attempt.
        if (file == null) {
            LogUtils.e("uploadImageFile file is null------------");
            return;
        }

        // The whole file is sent as the body with media type multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Sent as form field "file" under the file's own name. For example, a file at /x/photo.jpg
        // is uploaded as filename photo.jpg.
        MultipartBody.Part parsBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        ShuttleApi.getPassengerApi()
                .uploadImageFile(parsBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassengerPic>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassengerPic> shuttlePassengerPicApiResult) throws Exception {
                        if (shuttlePassengerPicApiResult.isSuccess()) {
                            mView.upLoadPicSuccess(shuttlePassengerPicApiResult.data);
                        } else {
                            // Upload failures, whether rejected by the server or thrown, go to
                            // upLoadPicError rather than showError.
                            mView.upLoadPicError(shuttlePassengerPicApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.upLoadPicError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
