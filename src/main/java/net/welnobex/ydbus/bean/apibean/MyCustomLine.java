package net.welnobex.ydbus.bean.apibean;

/**
 *  我的意向收集
 */
public class MyCustomLine extends BaseModel{
    public String id;
    public String userId;
    /**
     * Same shape as SearchLineResponse.CustomLineItem, whose status also allows 2.
     */
    public int joinStatus;//报名状态0未报名，1已报名
    public String startStationName;//起点
    public String endStationName;//终点
    public String startTime;//发车时间
    public String createDate;//创建时间
    public int    joinCount;//报名人数

}
