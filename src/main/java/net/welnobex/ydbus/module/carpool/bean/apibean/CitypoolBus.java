/*
 * Carries one intercity bus position sample: identity, heading angle, coordinates, speed, a
 * timestamp and whether the bus has passed.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 网约公交 公交信息
 */
public class CitypoolBus extends BaseBean {
    public int bizType;
    public int busId;
    public String busNo;
    public float angle;
    public double lat;
    public double lng;
    public double speed;
    public boolean hasPassed;
    public long linePlanId;
    public long timestamp;
}
