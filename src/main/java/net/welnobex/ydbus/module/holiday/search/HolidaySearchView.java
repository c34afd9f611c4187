/*
 * Callbacks the presenter uses to deliver search results or stored history to the screen.
 */
package net.welnobex.ydbus.module.holiday.search;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface HolidaySearchView extends BaseMvpView {

    void showStationSearchSuccess(String keyWord, List<Address> mList);

    void onHistoryLoaded(List mList);
}
