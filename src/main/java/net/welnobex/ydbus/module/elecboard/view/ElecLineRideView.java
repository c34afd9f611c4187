package net.welnobex.ydbus.module.elecboard.view;

import net.welnobex.ydbus.module.base.BaseView;

/**
 * Ride-with-me screen (older e-board); its updates come from the location service's events.
 */
public interface ElecLineRideView extends BaseView {
}
