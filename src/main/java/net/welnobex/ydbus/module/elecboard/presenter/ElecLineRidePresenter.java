package net.welnobex.ydbus.module.elecboard.presenter;

import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecLineRideView;

/**
 * Ride-with-me (older e-board): the location service does the tracking and posts its results.
 */
public class ElecLineRidePresenter extends BasePresenter<ElecLineRideView> {
}
