/*
 * Declares the view and presenter pair for the shuttle search screen. ISearchView receives search
 * results, the home and office addresses, city areas, enterprise line details and error messages.
 * ISearchPresenter is an abstract presenter built from a lifecycle provider and a PausedHandler,
 * which it hands to AppBaseActivityPresenter. Every request method takes a ShuttleSearchCondition
 * except queryEnterpriseLine, which takes a CompanyCondition.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCityList;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;

public interface SearchContract {

  interface ISearchView extends AppBaseView<ISearchPresenter> {

    void onSearchSuccess(List<ShuttleAddress> shuttleAddress);

    /**
     * Either address may be null when the user has not saved it, if the presenter passes missing
     * values through.
     */
    void showHomeAndOfficeAddress( ShuttleAddress home,  ShuttleAddress office);

    void showCityArea(ShuttleAreaCityList shuttleCityArea);

    void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail shuttleCityArea);

    void showError(String msg);
  }

  /**
   * The lifecycle provider and PausedHandler go straight to the base presenter, which owns how
   * requests are tied to the screen's lifecycle.
   */
  abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {
    public ISearchPresenter(
        LifecycleProvider<Lifecycle.Event> provider,
        PausedHandler handler) {
      super(provider, handler);
    }
    public abstract void doSearchCityArea(ShuttleSearchCondition condition);

    public abstract void doDestinationSearch(ShuttleSearchCondition condition);
    public abstract void doEnterpriseSearchSuccess(ShuttleSearchCondition condition);

    public abstract void doSearchSuccess( ShuttleSearchCondition condition);

    public abstract void queryHomeAndOfficeAddress( ShuttleSearchCondition condition);

    public abstract void doSearchAddressCurrency( ShuttleSearchCondition condition);
    /**
     * The only request that uses a CompanyCondition instead of a ShuttleSearchCondition; its
     * result is meant for showEnterpriseLineSuccess.
     */
    public abstract void queryEnterpriseLine(CompanyCondition companyCondition);
  }

}
