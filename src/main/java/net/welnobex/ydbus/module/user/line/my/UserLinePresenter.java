/*
 * Loads the user's lines on the io scheduler and delivers results to the view through the paused
 * handler. Each subscription ends at ON_DESTROY. loadUserWishLines fetches one page of wish lines.
 * queryLines pairs the purchased-lines request with the wish-lines request and hands the view both
 * lists together. In both methods a 404 becomes an empty list. Any other bad status shows the
 * server's message, and a failed request shows a fixed network-error text.
 */
package net.welnobex.ydbus.module.user.line.my;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.api.model.LineModel;
import net.welnobex.ydbus.api.response.GetWishLinesResponse;
import net.welnobex.ydbus.api.response.UserLinseResponse;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.keeper.UserKeeper;

public class UserLinePresenter extends IUserLineContract.IUserLinesPresenter {
    public UserLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Nothing is released here; each subscription is already bound to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void loadUserWishLines(UserLineCondition condition) {
        UserKeeper user = UserKeeper.getInstance();
        // Subscribed on Schedulers.io, observed through mHandler, and ended at ON_DESTROY so the
        // view is not called after destruction.
        LineModel.INSTANCE
                .fetchUserWishLine(condition.index, condition.size, user.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetWishLinesResponse>() {
                    @Override
                    public void accept(@NonNull GetWishLinesResponse response) throws Exception {
                        // Status 200 copies the wish lines into a MultipleEntity list for the
                        // view. Status 404 sends an empty list instead of an error. Any other
                        // status shows the server message.
                        switch (response.status) {
                            case 200:
                                List<MultipleEntity> wish = new ArrayList<>();
                                wish.addAll(response.data.wishLineList);
                                mView.onWishLineLoad(wish);
                                break;
                            case 404:
                                mView.onWishLineLoad(new ArrayList<MultipleEntity>(0));
                                break;
                            default:
                                mView.showError(response.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // 加载失败时提示网络异常
                        mView.showError("网络异常");
                    }
                });
    }

    @Override
    public void queryLines(UserLineCondition baseCondition) {
        UserKeeper user = UserKeeper.getInstance();
        LineModel model = LineModel.INSTANCE;

        // This request only runs once combineLatest below subscribes to it, paged by the
        // condition's index and size.
        Observable<GetWishLinesResponse> observableWish = model.fetchUserWishLine(baseCondition.index, baseCondition.size, user.getUserId());

        // The combiner runs only after both requests have produced a response. An error from
        // either request, or an exception thrown here, goes to the error consumer instead of
        // showLinesSuccess.
        Observable.combineLatest(model.fetchUserLines(user.getUserId()), observableWish, new BiFunction<UserLinseResponse, GetWishLinesResponse, Map<String, List<MultipleEntity>>>() {
            @Override
            public Map<String, List<MultipleEntity>> apply(@NonNull UserLinseResponse userLinseResponse, @NonNull GetWishLinesResponse wishLinesResponse) throws Exception {
                // The keys "user" and "wish" must match the ones read back in the success
                // consumer.
                Map<String, List<MultipleEntity>> userAndWishResultMap = new HashMap<>(2);

                // A 404 on either side counts as empty; any other non-OK status throws with the
                // message of the response that failed.
                if (!userLinseResponse.isResponseOK() && !userLinseResponse.isNotFound()) {
                    throw new WrongResponseException(userLinseResponse.msg);
                }
                if (!wishLinesResponse.isNotFound() && !wishLinesResponse.isResponseOK()) {
                    throw new WrongResponseException(wishLinesResponse.msg);
                }

                List<MultipleEntity> user = new ArrayList<>();
                if (userLinseResponse.isResponseOK()) {
                    user.addAll(userLinseResponse.data.paidLineList);
                }
                userAndWishResultMap.put("user", user);

                List<MultipleEntity> wish = new ArrayList<>();
                if (wishLinesResponse.isResponseOK()) {
                    wish.addAll(wishLinesResponse.data.wishLineList);
                }
                userAndWishResultMap.put("wish", wish);
                return userAndWishResultMap;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<Map<String, List<MultipleEntity>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, List<MultipleEntity>>>() {
                    @Override
                    public void accept(@NonNull Map<String, List<MultipleEntity>> listMap) throws Exception {
                        List<MultipleEntity> user = listMap.get("user");
                        List<MultipleEntity> wish = listMap.get("wish");
                        mView.showLinesSuccess(user, wish);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // WrongResponseException carries the server message of the failed
                        // response, and any other throwable shows the network-error text.
                        if (throwable instanceof WrongResponseException) {
                            mView.showError(throwable.getMessage());
                        } else {
                            mView.showError("网络异常");
                        }
                    }
                });
    }
}
