/*
 * Empty Serializable base class, so every local bean that extends it can be serialized.
 */
package net.welnobex.ydbus.bean.localbean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
