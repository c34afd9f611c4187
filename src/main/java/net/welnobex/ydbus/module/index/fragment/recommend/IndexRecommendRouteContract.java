/*
 * Pairs the recommend-route presenter with its view: the presenter is asked for trip plans with a
 * RecommendCondition and answers through the view, with either the list of plans or an error
 * message. The presenter is built from a lifecycle provider and a PausedHandler, which go straight
 * to the shared fragment presenter base.
 */
package net.welnobex.ydbus.module.index.fragment.recommend;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;

public interface IndexRecommendRouteContract {


    abstract class IIndexRecommendRoutePresenter extends AppBaseFragmentPresenter<IIndexRecommendRouteView> {

        public IIndexRecommendRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryTripPlan(RecommendCondition condition);
    }

    interface IIndexRecommendRouteView extends AppBaseView<IIndexRecommendRoutePresenter> {

        void showTripPlanSuccess(List<TripPlanRes> plans);

        void showError(String msg);
    }

}
