/*
 * Runs the pay-success screen's three network requests and turns each result into a call on the
 * view. Banners for two positions are fetched together and merged into one map. The return-line
 * query reports success or a failure message, and the breakfast query always ends in a true or
 * false answer. Each request is subscribed on the IO scheduler and bound to the lifecycle until
 * ON_DESTROY, so no view callback arrives after that event. Banners are delivered on the main
 * thread, and the other two results through the PausedHandler given at construction.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay.success;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.BannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.PaySuccessLineInfo;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.SupportBreakfastBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

@SuppressLint("CheckResult")
public class ShuttlePaySuccessPresenter extends ShuttlePaySuccessContract.IShuttlePaySuccessPresenter {


    public ShuttlePaySuccessPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getBanner(ShuttlePaySuccessCondition mCondition) {
        // zip waits for both banner requests and merges them into one map, so the view gets a
        // single update; if either request errors, the whole stream errors and the empty error
        // consumer below drops it, leaving the view with no banner callback.
        Flowable.zip(ShuttleApi.getBannerApi().queryBanner(mCondition.getCityId(), "order_success_1"), ShuttleApi.getBannerApi().queryBanner(mCondition.getCityId(), "order_success_2"), new BiFunction<ApiResult<Map<String, List<BannerInfo>>>, ApiResult<Map<String, List<BannerInfo>>>, Map<String, BannerInfo>>() {
            @Override
            public Map<String, BannerInfo> apply(ApiResult<Map<String, List<BannerInfo>>> banner1, ApiResult<Map<String, List<BannerInfo>>> banner2) throws Exception {
                Map<String, BannerInfo> resultMap = new HashMap<>();
                processBanner(banner1, resultMap, "order_success_1", "banner1");
                processBanner(banner2, resultMap, "order_success_2", "banner2");
                return resultMap;
            }
        }).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<Map<String, BannerInfo>>() {
            @Override
            public void accept(Map<String, BannerInfo> data) throws Exception {
                mView.showBannerSuccess(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * A failed result adds no entry, so its key stays absent. A successful result always adds
     * inKey: the first banner in the list under key, or an empty BannerInfo when data is null, the
     * key is missing or the list is empty. For example, a success whose order_success_1 list holds
     * two banners stores only the first, under banner1.
     */
    private void processBanner(ApiResult<Map<String, List<BannerInfo>>> apiResult, Map<String, BannerInfo> resultMap, String key, String inKey) {
        if (apiResult.isSuccess()) {
            if (apiResult.data == null || !apiResult.data.containsKey(key)) {
                BannerInfo o = new BannerInfo();
                resultMap.put(inKey, o);
            } else {
                List<BannerInfo> data = apiResult.data.get(key);
                if (!ValidateUtils.isEmptyList(data)) {
                    resultMap.put(inKey, data.get(0));
                } else {
                    BannerInfo o = new BannerInfo();
                    resultMap.put(inKey, o);
                }
            }
        }
    }

    @Override
    public void queryMatchBackLineInfo(ShuttlePaySuccessCondition mCondition) {
        ShuttleApi.getLineApi().queryOrderSuccess(mCondition.getCityId(),mCondition.bizType, mCondition.lat, mCondition.lng, mCondition.onStopId, mCondition.offStopId,mCondition.orderId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<PaySuccessLineInfo>>() {
            @Override
            public void accept(ApiResult<PaySuccessLineInfo> data) throws Exception {
                // A non-success response reports failure with an empty message, whereas a thrown
                // error passes the message extracted from the throwable.
                if (data.isSuccess()){
                    mView.showLineSuccess(data.data);
                }else {
                    mView.showLineFail("");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showLineFail(ExceptionUtil.getMessage(throwable));
            }
        });

    }

    @Override
    public void qurySupportBreakfast(String lineNo) {
        ShuttleApi.getShopApi().isBreakfast(lineNo).subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<SupportBreakfastBean>>() {
            @Override
            public void accept(ApiResult<SupportBreakfastBean> apiResult) throws Exception {
                // Both a non-success response and an error report false, so the view gets an
                // answer in every outcome.
                if (apiResult.isSuccess()){
                    mView.onIsSupportBreakFast(apiResult.data.isBreakfast);
                }else {
                    mView.onIsSupportBreakFast(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onIsSupportBreakFast(false);
            }
        });
    }
}
