/*
 * Innermost time picker entry: one point in time, with a placeholder flag.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

public class PickTimeSecond extends BaseTime {
	public boolean isPlaceholder = false;

}
