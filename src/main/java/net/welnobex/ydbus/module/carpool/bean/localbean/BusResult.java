/*
 * Result telling whether a vehicle is a battery car, with a code, the bus number and the ticket
 * id.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

/**
 * description:接送站判断是否是电瓶车的bean
 */
public class BusResult extends BaseModel {
	public int code;
	public int busNo;
	public int ticketId;

	@Override
	public String toString() {
		return "BusResult{" +
				"busNo=" + busNo +
				", code=" + code +
				", ticketId=" + ticketId +
				'}';
	}
}
