/*
 * Declares the feedback view and presenter pair: the presenter loads suggestion types and submits
 * feedback, and reports back only through the view's four callbacks.
 */
package net.welnobex.ydbus.module.user.help.advice;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface FeedbackContract {
    interface IFeedbackView extends AppBaseView<IFeedbackPresenter> {

        void showError(String string);

        void showLoadTypeFailed(String msg);

        /**
         * Receives the types the grid should show.
         */
        void onAdvieceTypeLoaded(List<SuggestionType> mSuggestionTypes);

        void onSuccess();
    }

    public abstract class IFeedbackPresenter extends AppBaseActivityPresenter<IFeedbackView> {

        public IFeedbackPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void loadAdviceType();

        /**
         * FeedbackPresenter reads selectedSuggestType.typeNum before sending, so callers must pass
         * a non-null type.
         */
        public abstract void sendAdvice(String problemContent, SuggestionType selectedSuggestType);
    }
}
