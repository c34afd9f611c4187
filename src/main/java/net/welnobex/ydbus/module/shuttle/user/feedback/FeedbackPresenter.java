/*
 * Runs the feedback screen's two network calls: fetching the selectable feedback types and
 * submitting one piece of feedback. Each request runs on the io scheduler. Its result is delivered
 * through a scheduler built from mHandler. Both an unsuccessful ApiResult and a thrown error end
 * in the matching failure callback on mView, so the view hears back once for each request that
 * completes.
 */
package net.welnobex.ydbus.module.shuttle.user.feedback;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.FeedbackType;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.FeedbackBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class FeedbackPresenter extends FeedbackContract.IFeedbackPresenter {
  @Override
  protected void destroy() {

  }

  public FeedbackPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
      PausedHandler handler) {
    super(lifecycleProvider, handler);
  }

  @Override
  public void loadAdviceType() {
    // onBackpressureDrop discards items the downstream cannot take yet, and observeOn moves the
    // consumer onto the handler-backed scheduler before mView is touched.
    ShuttleApi.getSystemApi()
        .queryFeedbacks()
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .subscribe(new Consumer<ApiResult<List<FeedbackType>>>() {
          @Override
          public void accept(ApiResult<List<FeedbackType>> response) throws Exception {
            // isSuccess decides between passing the list on and reporting the server's msg; a
            // successful result's data is forwarded exactly as received.
            if (response.isSuccess()) {
              mView.showFeedbackSuccess(response.data);
            } else {
              mView.showLoadTypeFailed(response.msg);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Transport or parsing errors are turned into a display string by ExceptionUtil and
            // reported the same way as a server-side failure.
            mView.showLoadTypeFailed(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  public void sendAdvice(FeedbackCondition feedbackCondition) {
    // The request body is built field by field from the condition, so only content,
    // suggestionTypeId and cityId reach the server.
    FeedbackBody feedbackBody = new FeedbackBody();
    feedbackBody.content = feedbackCondition.content;
    feedbackBody.suggestionTypeId = feedbackCondition.suggestionTypeId;
    // cityId comes from BaseCondition rather than from anything the feedback screen sets.
    feedbackBody.cityId = feedbackCondition.getCityId();
    ShuttleApi.getSystemApi().submitFeedback(feedbackBody)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .subscribe(new Consumer<ApiResult>() {
          @Override public void accept(ApiResult responseBean) throws Exception {
            if (responseBean.isSuccess()) {
              mView.onSuccess();
            } else {
              mView.showError(responseBean.msg);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // Both kinds of failure reach the view through showError, so the view cannot tell a
            // server rejection from a network error.
            mView.showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }
}
