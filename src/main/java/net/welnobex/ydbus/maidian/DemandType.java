/*
 * Event type string used for duration logs.
 */
package net.welnobex.ydbus.maidian;

public interface DemandType {
    String TYPE_DURATION = "user_duration";//需求日志
}
