package net.welnobex.ydbus.bean.apibean.airport;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场航班班次
 */

public class LinePlan extends BaseModel {
    public String schStation;//站点ID
    public String schDate;//航班计划日期
    /**
     * Prices here are doubles in yuan; schMode and schStation are string codes, and schRunTime is
     * whole minutes.
     */
    public double schPrice;//票价(元)
    public String schNode;//站点编码
    public String schNodeName;//站点名称
    public String schLineName;//线路名称
    public String schStationName;//站点名称
    public String schLineStartName;//线路起点站名称
    public double schProPrice;//优惠价格（元）
    public String schLineEndName;//线路终点站名称
    public double schDiscount;//优惠金额
    public String schMode;//线路模式： 1：航空 2：火车
    public int schRunTime;//运行时间（分钟）
}
