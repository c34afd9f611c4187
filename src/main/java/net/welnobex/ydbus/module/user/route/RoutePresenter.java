/*
 * Loads the route screen by requesting today's routes, unevaluated trips and charter line plans
 * for the current user together and merging them into one ordered list. The merge runs on the io
 * scheduler, results are delivered through the handler's scheduler, and the subscription ends at
 * ON_DESTROY. On success the view gets the list; any failed response or other error reaches
 * showError.
 */
package net.welnobex.ydbus.module.user.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.GetCharterLineplanRequest;
import net.welnobex.ydbus.api.request.GetNotEvaluatedRequest;
import net.welnobex.ydbus.api.request.GetTodayRoutesRequest;
import net.welnobex.ydbus.api.response.GetCharterLineplanResponse;
import net.welnobex.ydbus.api.response.GetNotEvaluatedResponse;
import net.welnobex.ydbus.api.response.GetTodayRoutesResponse;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.keeper.UserKeeper;

public class RoutePresenter extends RouteContract.IRoutePresenter {

    public RoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Nothing to release here; the load subscription ends through bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void startLoadRidingRouteAndSuggestRoute() {
        // All three requests use the user id held by UserKeeper at call time.
        String userId = UserKeeper.getInstance().getUserId();
        Observable<GetTodayRoutesResponse> todayRoutesResponse = Api.getUserService().getTodayRoutes(new GetTodayRoutesRequest(userId).toMap());
        // 请求未评价的车票信息
        Observable<GetNotEvaluatedResponse> notEvaluatedResponse = Api.getEvaluationService().getNotEvaluated(new GetNotEvaluatedRequest(userId).toMap());
        // 请求包车线路
        Observable<GetCharterLineplanResponse> charterLinePlanResponse = Api.getCharterService().getCharterLinePlan(new GetCharterLineplanRequest(userId).toMap());
        // combineLatest runs the merge once each of the three responses has emitted, using the
        // latest value from each.
        Observable.combineLatest(todayRoutesResponse, notEvaluatedResponse, charterLinePlanResponse, new Function3<GetTodayRoutesResponse, GetNotEvaluatedResponse, GetCharterLineplanResponse, List<MultipleEntity>>() {
            @Override
            public List<MultipleEntity> apply(@NonNull GetTodayRoutesResponse ridingRoutesResponse, @NonNull GetNotEvaluatedResponse notEvaluatedResponse, @NonNull GetCharterLineplanResponse charterLineplanResponse) throws Exception {
                // Any one failed response discards the others and raises WrongResponseException,
                // whose message reaches the view unchanged.
                if (ridingRoutesResponse.isFailure() || charterLineplanResponse.isFailure() || notEvaluatedResponse.isFailure()) {
                    throw new WrongResponseException("请求数据失败");
                }
                List<MultipleEntity> commonDataItems = new ArrayList<>();

                // 行程车票
                List<DayRouteTicketInfo> dayRouteTicketInfos = new ArrayList<>();
                // 包车线路
                List<CharterLinePlan> charterLinePlens = new ArrayList<>();
                // 评价车票
                List<LinePlanEvaluation> linePlanEvaluationList = new ArrayList<>();

                // A response that is neither failed nor OK adds nothing from that source.
                if (ridingRoutesResponse.isResponseOK()) {
                    dayRouteTicketInfos.addAll(ridingRoutesResponse.data.dayRouteTicketInfos);
                }
                if (charterLineplanResponse.isResponseOK()) {
                    charterLinePlens.addAll(charterLineplanResponse.data.charterLinePlens);
                }
                if (notEvaluatedResponse.isResponseOK()) {
                    linePlanEvaluationList.addAll(notEvaluatedResponse.data.LinePlanEvaluationList);
                }

                // 先添加今日出行
                commonDataItems.addAll(dayRouteTicketInfos);
                // Order matters to RouteAdapter.getHeaderId: all route tickets and today's charter
                // plans first, then a TicketEmpty only if that block is empty, then remaining
                // charter plans, then evaluations. Example: no tickets, one future charter plan
                // and two evaluations yield TicketEmpty, plan, evaluation, evaluation.
                for (CharterLinePlan item : charterLinePlens) {
                    if (item.isTodayTicket()) {
                        commonDataItems.add(item);
                    }
                }
                // 今日没有车票，插入空页面
                if (commonDataItems.size() == 0)
                    commonDataItems.add(new TicketEmpty());


                // 添加包车其他行程
                for (CharterLinePlan item : charterLinePlens) {
                    if (!item.isTodayTicket()) {
                        commonDataItems.add(item);
                    }
                }
                commonDataItems.addAll(linePlanEvaluationList);

                return commonDataItems;
            }
        }).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<List<MultipleEntity>>() {
            @Override
            public void accept(@NonNull List<MultipleEntity> commonDataItems) throws Exception {
                // Delivered through the handler's scheduler, so the view is updated off the io
                // thread.
                mView.onLoadDataSuccess(commonDataItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // WrongResponseException keeps its own message; every other throwable, such as a
                // network error, shows the fixed network message.
                if (throwable instanceof WrongResponseException) {
                    mView.showError(throwable.getMessage());
                } else {
                    mView.showError("网络异常");
                }
            }
        });
    }
}
