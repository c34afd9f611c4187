/*
 * Pairs the long-line screen's view and presenter types: the presenter's getLonglineCityList
 * fetches the city list and answers through the view's showLonglineCityListSuccess or showError.
 */
package net.welnobex.ydbus.module.longline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LonelineContract {

	interface ILonelineView extends AppBaseView<ILonelinePresenter>{
		void showError(String error);
		void showLonglineCityListSuccess(List<String> cityList);
	}

	/**
	 * Subclasses pass on the lifecycle provider and paused handler, which the presenter uses to
	 * bind and deliver its request.
	 */
	abstract class ILonelinePresenter extends AppBaseFragmentPresenter<ILonelineView>{
		public ILonelinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
			super(lifecycleProvider, handler);
		}

		public abstract void getLonglineCityList();

	}
}
