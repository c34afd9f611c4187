/*
 * Declares the two sides of the line search screen. The presenter takes a search condition, and
 * the view receives either the found lines or an error message. SearchLineActivity implements the
 * view, and SearchLinePresenter implements the presenter.
 */
package net.welnobex.ydbus.module.hongkong.search;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.hongkong.bean.TouristTicketCondition;

public interface SearchLineContract {

    abstract class ISearchLinePresenter extends AppBaseActivityPresenter<ISearchLineView> {

        public ISearchLinePresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }
        /**
         * 行程线路查询
         * @param touristTicketCondition
         */
        public abstract void doSpellSearch(TouristTicketCondition touristTicketCondition);
    }

    interface ISearchLineView extends AppBaseView<ISearchLinePresenter>{

        /**
         * Receives one page of results; the activity decides from the condition's page number
         * whether to replace the list or append to it.
         */
        void onTripLineSuccess(List<ShuttleLine> tripLineSearchInfo);

        void showError(String error);
    }
}
