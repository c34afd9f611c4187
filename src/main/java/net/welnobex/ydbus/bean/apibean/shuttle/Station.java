/*
 * Three string IDs: a line plus its on and off stops.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

public class Station {
    public String lineId;
    public String onStopId;
    public String offStopId;
}
