/*
 * Empty Serializable base class for the local beans that extend it.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

import java.io.Serializable;

public class BaseModel implements Serializable {

}
