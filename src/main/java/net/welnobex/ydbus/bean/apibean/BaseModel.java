/*
 * Empty Serializable base; subclass fields must also be serializable for Java serialization to
 * succeed.
 */
package net.welnobex.ydbus.bean.apibean;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
