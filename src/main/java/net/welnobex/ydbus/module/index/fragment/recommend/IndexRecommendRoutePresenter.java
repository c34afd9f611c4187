/*
 * Runs the trip-plan request for the recommend fragment and hands the result back to its view.
 * queryTripPlan sends the city id, each endpoint's coordinates and name, and the return flag; the
 * work runs on the io scheduler and results come back through a scheduler built from the view's
 * handler. The stream is bound to ON_DESTROY, so it stops once the lifecycle owner is destroyed.
 * Each outcome ends in one view callback: showTripPlanSuccess, or showError with a message.
 */
package net.welnobex.ydbus.module.index.fragment.recommend;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.network.tripplan.TripPlanService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class IndexRecommendRoutePresenter extends IndexRecommendRouteContract.IIndexRecommendRoutePresenter {


    public IndexRecommendRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }


    @Override
    protected void destroy() {

    }

    /**
     * Precondition: condition.start and condition.end are non-null; the fragment's refresh checks
     * both before calling.
     */
    @Override
    public void queryTripPlan(RecommendCondition condition) {
        TripPlanService.getTripPlanApi()
                .queryTripPlan(condition.getCityId(), condition.start.lat, condition.start.lng, condition.start.name,
                        condition.end.lat, condition.end.lng, condition.end.name,condition.returnShuttle)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<TripPlanRes>>>() {
                    @Override
                    public void accept(ApiResult<List<TripPlanRes>> result) throws Exception {
                        // A response that arrives but reports failure goes to showError with its
                        // msg, the same callback a thrown error uses, so the view handles both
                        // alike.
                        if (result.isSuccess()) {
                            mView.showTripPlanSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
