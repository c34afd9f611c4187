package net.welnobex.ydbus.network.body.order;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 创建订单body
 */
public class CreatOrderBody extends BaseBody {
    /**
     * 线路ID
     */
    public String lineId;
    /**
     * 上车点ID
     */
    public String startStationId;
    /**
     * 下车点ID
     */
    public String endStationId;
    /**
     * 上车月份
     */
    public String month;
    /**
     * 乘车人ID列表，逗号分隔
     */
    public String ticketIdList;
    /**
     * 下单渠道，1-自主； 2-线下；3-商家集团
     */
    public String channelId;
    /**
     * 集团id
     */
    public String platformId;
    /**
     * 联系人id
     */
    public String contactIds;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 乘车人数量
     */
    public int ticketNum;
    /**
     * 应用版本
     */
    public String appVersion;
}
