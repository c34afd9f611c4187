/*
 * Holds the method, URL, parameters and response of a failed HTTP call.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public class HttpExceptionModel extends BaseModel {
	public String method;
	public String url;
	public String param;
	public String resp;
}
