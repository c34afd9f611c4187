/*
 * Top level of the time picker: one day, through BaseTime, with the hours inside it.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.util.List;

public class PickTime extends BaseTime {


	public List<PickTimeHour> pickTimeHours;
}
