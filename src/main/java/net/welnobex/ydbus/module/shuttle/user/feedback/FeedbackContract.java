/*
 * Defines how the feedback screen and its presenter talk to each other. The view has one pair of
 * callbacks for loading the list of feedback types, showFeedbackSuccess and showLoadTypeFailed. It
 * has a second pair for submitting feedback, onSuccess and showError.
 */
package net.welnobex.ydbus.module.shuttle.user.feedback;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.FeedbackType;

public interface FeedbackContract {
  interface IFeedbackView extends AppBaseView<IFeedbackPresenter> {

    void onSuccess();

    void showError(String message);

    void showFeedbackSuccess(List<FeedbackType> data);

    void showLoadTypeFailed(String message);
  }

  /**
   * The presenter is constructed with the lifecycle provider and the handler, both of which go to
   * the app's base presenter.
   */
  abstract class IFeedbackPresenter extends AppBaseActivityPresenter<IFeedbackView> {
    public IFeedbackPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
        PausedHandler handler) {
      super(lifecycleProvider, handler);
    }

    /**
     * The answer is delivered through showFeedbackSuccess or showLoadTypeFailed rather than
     * returned.
     */
    public abstract void loadAdviceType();

    /**
     * The answer is delivered through onSuccess or showError.
     */
    public abstract void sendAdvice(FeedbackCondition feedbackCondition);
  }
}
