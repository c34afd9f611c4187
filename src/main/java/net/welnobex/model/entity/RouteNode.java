package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

/**
 * 线路轨迹点
 */
public class RouteNode extends BaseModel {
    @Expose
    public double latitude;
    @Expose
    public double longitude;
}
