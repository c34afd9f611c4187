package net.welnobex.ydbus.module.location;

import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Presenter of the station search; the screen searches through its own requests.
 */
public class StationSearchPresenter extends BasePresenter<BaseView> {
}
