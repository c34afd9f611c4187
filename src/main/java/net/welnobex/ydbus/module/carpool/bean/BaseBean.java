/*
 * Common serializable supertype for the carpool data beans; it declares no members of its own.
 */
package net.welnobex.ydbus.module.carpool.bean;

import java.io.Serializable;

public abstract class  BaseBean implements Serializable {
}
