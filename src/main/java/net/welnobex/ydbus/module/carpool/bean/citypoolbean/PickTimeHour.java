/*
 * Middle level of the time picker: one hour, with its finer entries and a placeholder flag.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.util.List;

public class PickTimeHour extends BaseTime {
	public List<PickTimeSecond> pickTimeSeconds;
	public boolean isPlaceholder = false;

}
