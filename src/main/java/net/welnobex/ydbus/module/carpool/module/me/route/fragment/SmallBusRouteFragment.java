/*
 * Route list fragment whose business type is fixed to the small-bus type.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import net.welnobex.ydbus.enums.BizTypeEnum;

public class SmallBusRouteFragment extends BaseRouteFragment {
    @Override
    public int getBizType() {
        return BizTypeEnum.SMALL_BUS.getType();
    }

}
