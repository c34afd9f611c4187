/*
 * Fetches banner data and the school list for one city, each as a single request run on the IO
 * scheduler and delivered through the scheduler built from mHandler. Every subscription is bound
 * to the lifecycle provider's ON_DESTROY event, so destroy has nothing to dispose and is left
 * empty. Banner failures of any kind still reach the view as an empty HomeBannerBean, while
 * school-list failures go to showError.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * desc ：校车
 */
@SuppressLint("CheckResult")
public class SchoolBusMainPresenter extends SchoolBusMainContract.IPresenter {

    public SchoolBusMainPresenter(LifecycleProvider mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {
    }


    @Override
    public void queryBannerInfoList(int cityId, String displayPositions) {
        ShuttleApi.getSystemApi().getBannerInfoList(cityId, displayPositions)
        .subscribeOn(Schedulers.io())
        .onBackpressureLatest()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(homeBannerBeanApiResult -> {
            // A non-success reply and a thrown error both end in onBannerInfoListSuccess with an
            // empty bean, so the view never gets a banner error and has to handle the empty case
            // itself.
            if (homeBannerBeanApiResult.isSuccess()) {
                mView.onBannerInfoListSuccess(homeBannerBeanApiResult.data);
            } else {
                mView.onBannerInfoListSuccess(new HomeBannerBean());
            }
        }, throwable -> {
            mView.onBannerInfoListSuccess(new HomeBannerBean());
        });
    }

    @Override
    public void qurrySchoolList(SchoolBusCondition condition) {
        ShuttleApi.getLineApi().schoollist(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    // A success reply with null data is treated like a failure and reports
                    // result.msg through showError.
                    if (result.isSuccess() && result.data != null) {
                        mView.onSchoolListSuccess(result.data);
                    } else {
                        mView.showError(result.msg);
                    }
                }, throwable -> {
                    mView.showError(throwable.getMessage());
                });
    }
}
