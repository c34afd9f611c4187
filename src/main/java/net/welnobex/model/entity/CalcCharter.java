/*
 * A Gson model of a charter price estimate: total amount, mileage, passenger count and start time,
 * plus an amount, a vehicle count and a per-vehicle seat count for each of two vehicle classes.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

public class CalcCharter extends BaseModel {

    /**
     * 预测金额
     */
    @Expose
    public double totalAmount;


    /**
     * 里程
     */
    @Expose
    public double mileage;


    /**
     * 小车金额
     */
    @Expose
    public double largeBusAmount;


    /**
     * 小车数量
     */
    @Expose
    public int largeBusNum;


    /**
     * 小车上的人数
     */
    @Expose
    public int largeBusSiteNum;


    /**
     * 乘客数
     */
    @Expose
    public int people;


    /**
     * 大车金额
     */
    @Expose
    public double middleBusAmount;


    /**
     * 大车数量
     */
    @Expose
    public int middleBusNum;


    /**
     * 大车上的人数
     */
    @Expose
    public int middleBusSiteNum;


    /**
     * 预测开始时间
     */
    @Expose
    public String startTime;
}
