/*
 * Fetches one page of charter orders and flattens the server's grouped reply into a single list
 * for the view. QueryTravelOrderList sends pageNo, pageSize and tripType from the condition, runs
 * the call on the IO scheduler and delivers the result on the main thread. A successful reply is a
 * map of four lists, one per trip group; each entity gets a uiType and is appended in a fixed
 * group order. A failed reply or a stream error goes to showError.
 */
package net.welnobex.ydbus.module.shantou.day.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderEntity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class TravelOrderPresenter extends TravelOrderContract.ITravelOrderPresenter {

    public TravelOrderPresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Holds nothing of its own to release; the request is disposed through the lifecycle binding
     * in QueryTravelOrderList.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void QueryTravelOrderList(TravelOrderCondition condition) {
        // The condition's fields are read as arguments when the call is built, so later changes
        // the activity makes to the same object do not affect a request already sent.
        ShuttleApi.getRentApi().getRentOrderList(condition.pageNo, condition.pageSize,condition.tripType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<RentOrderEntity>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<RentOrderEntity>>> result) throws Exception {
                        if (result.isSuccess()) {
                            Map<String, List<RentOrderEntity>> map = result.data;
                            // Groups are appended as unpaid, processing, in-trip and completed,
                            // tagged uiType 1 to 4. For example, two unpaid and three completed
                            // orders give the tags 1, 1, 4, 4, 4. Any group that ValidateUtils
                            // reports empty is skipped.
                            List<RentOrderEntity> showList = new ArrayList<>();
                            //待支付
                            List<RentOrderEntity> unpayRentOrderEntitys = map.get("unpayRentOrderEntitys");
                            if (!ValidateUtils.isEmptyList(unpayRentOrderEntitys)) {
                                for (RentOrderEntity entity : unpayRentOrderEntitys) {
                                    entity.uiType = 1;
                                    showList.add(entity);
                                }
                            }

                            //待用车
                            List<RentOrderEntity> processingRentOrderEntitys = map.get("processingRentOrderEntitys");
                            if (!ValidateUtils.isEmptyList(processingRentOrderEntitys)) {
                                for (RentOrderEntity entity : processingRentOrderEntitys) {
                                    entity.uiType = 2;
                                    showList.add(entity);
                                }
                            }
                            //行驶中
                            List<RentOrderEntity> beforeTripEntitys = map.get("beforeTripEntitys");
                            if (!ValidateUtils.isEmptyList(beforeTripEntitys)) {
                                for (RentOrderEntity entity : beforeTripEntitys) {
                                    entity.uiType = 3;
                                    showList.add(entity);
                                }
                            }
                            //已完成
                            List<RentOrderEntity> completedEntitys = map.get("completedEntitys");
                            if (!ValidateUtils.isEmptyList(completedEntitys)) {
                                for (RentOrderEntity entity : completedEntitys) {
                                    entity.uiType = 4;
                                    showList.add(entity);
                                }
                            }


                            mView.showRentOrderSuccess(showList);
                        } else {
                            // A reply that is not a success passes the server's message to the
                            // view as an error.
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors raised by the stream take the same showError path, with
                        // ExceptionUtil turning the throwable into text.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }


}
