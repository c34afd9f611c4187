/*
 * Callback that receives a carpool fee.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.listener;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolFee;

public interface OnCarpoolFeeListener {
    void onCarpoolFee(CarpoolFee fee);
}
