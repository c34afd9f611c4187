/*
 * Acknowledgement message for scan boarding, with the message id, ticket and user.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

/**
 * description:请求接送站扫码上车的ACK
 */
public class Ack {
	public String ack;
	public String msgId;
	public int ticketId;
	public String userId;

}
