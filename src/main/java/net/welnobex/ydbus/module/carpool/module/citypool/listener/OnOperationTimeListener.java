/*
 * Callback that hands an OperationTimePick value to its listener.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.listener;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;

/**
 *
 * 描述：时间戳回调
 */
public interface OnOperationTimeListener {
    void onTime(OperationTimePick time);
}
