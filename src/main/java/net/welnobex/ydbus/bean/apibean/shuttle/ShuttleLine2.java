/*
 * Extends the base shuttle line with one extra int, lineBusinessType.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

public class ShuttleLine2 extends ShuttleLine{
    public int lineBusinessType;
}
