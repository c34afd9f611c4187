/*
 * Carries a driver's name and phone together with the plate number and type of the assigned
 * vehicle, all as strings.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

public class DriverEntity extends BaseModel {

    @Expose
    public String driver;//姓名
    @Expose
    public String driverPhone;//电话
    @Expose
    public String busNo;//牌照
    @Expose
    public String busType;//车辆类型
}
