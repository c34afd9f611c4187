/*
 * Runs the two one-shot requests of the shuttle appointment main screen: the banner list and the
 * school list. Each request runs on the IO scheduler and is delivered on the scheduler built from
 * mHandler. Each is also cut off at ON_DESTROY of the lifecycle provider, which is why destroy has
 * nothing to release. The banner request never reports an error to the view, while the school-list
 * request sends every failure to showError.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

@SuppressLint("CheckResult")
public class ShuttleAppointBusMainPresenter extends ShuttleAppointBusMainContract.IPresenter{
    public ShuttleAppointBusMainPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to dispose here, because both subscriptions end through bindUntilEvent at
     * ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryBannerInfoList(int cityId, String displayPositions) {
        //广告位
        ShuttleApi.getSystemApi().getBannerInfoList(cityId,displayPositions).subscribeOn(Schedulers.io())
                .onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(
                new Consumer<ApiResult<HomeBannerBean>>() {
                    @Override
                    public void accept(ApiResult<HomeBannerBean> bannerList) throws Exception {
                        // A failed result and a transport error both hand the view an empty
                        // HomeBannerBean, so the view only ever gets the success callback. A
                        // successful result passes its data without a null check.
                        if(bannerList.isSuccess()){
                            mView.onBannerInfoListSuccess(bannerList.data);
                        }else {
                            mView.onBannerInfoListSuccess(new HomeBannerBean());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBannerInfoListSuccess(new HomeBannerBean());
                    }
                });
    }

    @Override
    public void qurrySchoolList(SchoolBusCondition condition) {
        // Only condition.cityId is sent; the other fields of the condition play no part in this
        // request.
        ShuttleApi.getLineApi().shuttleAppointlist(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleAppointBusMainResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShuttleAppointBusMainResultBean> mBus) throws Exception {
                        // A success that carries null data counts as a failure and shows the
                        // server msg.
                        if(mBus.isSuccess() && mBus.data != null){
                            mView.onSchoolListSuccess(mBus.data);
                        }else {
                            mView.showError(mBus.msg);
                        }
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // getMessage may return null, so showError has to accept a null
                                // message.
                                mView.showError(throwable.getMessage());
                            }
                        });
    }
}
