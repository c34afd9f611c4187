/*
 * Lists the user's trips for the airport carpool business type.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import net.welnobex.ydbus.enums.BizTypeEnum;

public class AirportRouteFragment extends BaseRouteFragment {
	@Override
	public int getBizType() {
		return BizTypeEnum.AIRPORT_CARPOOL.getType();
	}
}
