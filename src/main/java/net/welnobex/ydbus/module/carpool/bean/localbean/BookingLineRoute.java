/*
 * Result of a booking match, holding the matched lines, the matched trips and an extra flag.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class BookingLineRoute extends BaseBean {

	public List<BookingMatchLine> lineList;
	public List<BookingMatchTrip> tripList;
	public boolean isExtra;

	/**
	 * Prints both lists but not isExtra.
	 */
	@Override
	public String toString() {
		return "LineRoute{" +
				", lineList=" + lineList +
				", tripList=" + tripList +
				'}';
	}


}
