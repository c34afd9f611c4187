/*
 * Runs the two feedback requests against the suggestion service. Each sends the user id from
 * UserKeeper and executes on the io scheduler. Each delivers its result through the handler passed
 * in by the activity and is bound to ON_DESTROY, so no callback reaches a destroyed view. Server
 * answers and failures are turned into the matching IFeedbackView calls.
 */
package net.welnobex.ydbus.module.user.help.advice;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.GetSuggestTypeRequest;
import net.welnobex.ydbus.api.request.SubmitSuggestRequest;
import net.welnobex.ydbus.api.response.GetServiceResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class FeedbackPresenter extends FeedbackContract.IFeedbackPresenter {



    public FeedbackPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    private void loadAdviceTypeFromServer() {
        String userId = UserKeeper.getInstance().getUserId();
        Api.getSuggestService().getSuggestTypes(new GetSuggestTypeRequest(userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetServiceResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull GetServiceResponse getServiceResponse) throws Exception {
                        // The type list is read only on status 200; any other status passes the
                        // server's msg on.
                        if(getServiceResponse.status == 200){
                            List<SuggestionType> suggestTypes = getServiceResponse.data.suggestTypes;
                            mView.onAdvieceTypeLoaded(suggestTypes);
                        }else{
                            mView.showLoadTypeFailed(getServiceResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // Network and parsing failures alike end in showLoadTypeFailed, with a
                        // message from ExceptionUtil, which closes the screen.
                        mView.showLoadTypeFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to release here: both subscriptions end through bindUntilEvent on ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void loadAdviceType() {
        loadAdviceTypeFromServer();
    }

    /**
     * Submits the user id, the type's typeNum and the content; success is judged by isResponseOK,
     * not by the status 200 check used when loading.
     */
    @Override
    public void sendAdvice(String problemContent, SuggestionType selectedSuggestType) {
        String userId = UserKeeper.getInstance().getUserId();
        // Dereferenced before any request, so a null type throws here; the activity enables submit
        // only once a type is selected.
        String typeNum = selectedSuggestType.typeNum;
        Api.getSuggestService().submitSuggest(new SubmitSuggestRequest(userId, typeNum, problemContent).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull BaseResponse baseResponse) throws Exception {
                        if(baseResponse.isResponseOK()){
                            mView.onSuccess();
                        }else{
                            mView.showError(baseResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // The throwable is not inspected: every failure shows the generic
                        // network_error string.
                        mView.showError(mContext.getString(R.string.network_error));
                    }
                });
    }
}
