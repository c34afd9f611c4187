/*
 * Fetches the activity entry and the message list off the main thread and hands the results to the
 * view. Each stream runs on the io scheduler and delivers its result through the paused handler.
 * It is disposed when the lifecycle reaches ON_DESTROY, so no callback arrives after the screen is
 * destroyed. Every outcome of either load maps to exactly one view call.
 */
package net.welnobex.ydbus.module.home.message;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.ActivityResult;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.PerferenceUtils;

class MessagesPresenter extends MessageContract.IMessagePresenter {

    public MessagesPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void loadActivity() {
        // The token and user id are read from a newly built condition on each call.
        BaseCondition mCondition = new BaseCondition();
        Api.getAuthService()
                .getActivity(mCondition.token, mCondition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ActivityResult>>() {
                    @Override
                    public void accept(ApiResult<ActivityResult> response) throws Exception {
                        if (response.isSuccess()) {
                            // A successful response passes its activity field, which may itself be
                            // null. The view then hides the entry.
                            mView.onActivityLoad(response.data.activity);
                        } else {
                            mView.onActivityLoad(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are treated the same as an unsuccessful
                        // response: the entry is hidden and no error is shown.
                        mView.onActivityLoad(null);
                    }
                });
    }

    @Override
    public void loadMessages() {
        AuthModel.INSTANCE.loadMessages().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<EventListResponse>() {
                    @Override
                    public void accept(@NonNull EventListResponse response) throws Exception {
                        switch (response.status) {
                            // The last-check time is saved only on status 200, after the view has
                            // received the list.
                            case 200:
                                mView.onMessageLoad(response.data.mBanners);
                                PerferenceUtils.getInstance(App.Instance()).saveLastCheckMessageTime();
                                break;
                            case 404:
                                // A 404 counts as "no messages": an empty list is sent so the
                                // empty view appears instead of an error.
                                mView.onMessageLoad(new ArrayList<>());
                                break;
                            default:
                                // Any other status shows the server's message. If nothing is
                                // displayed yet, showError attaches a retry action.
                                mView.showError(response.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Transport exceptions are converted to a readable message and take the
                        // same error path as unexpected statuses.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
