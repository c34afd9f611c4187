package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

/**
 * 拼单活动信息
 */
public class ShuttleGroupInfo extends ShuttleLineDetail{

    /**
     * Carries both assembly (拼单) and group (拼车) fields in one type; only the set matching the
     * activity is filled.
     */
    public List<GroupCouponEvent> assembleCouponEventList;//"凑单优惠券活动列表",
    public int actJoined;// "拼单人数",
    public int assembleResult;// "凑单结果对应枚举(0:拼单失败,1:拼单成功)",
    public int assembleStatus;// "凑单状态 对应枚举(0:拼单进行中,1:拼单中止,2:拼单完结)",
    public int baseNum;// 拼单判定基数,

    //-----拼车----------------------------------------------------------------------------------------------------
    public List<GroupCouponEvent> joinList;//最近参与优惠券列表
    public String ticketName;//拼车名字
    public int groupStatus;// 0:拼车中, 1:已拼车 2:已终止 3:支付失败
    public long endTime;//截止时间
    public long remainTime;//剩余时间
    public int joinedNum;//参团人数
    public boolean joinedGroup;//是否参团 状态等于1的时候有效
    public int groupPrice;//拼车价格

    public int originPrice; //原价
    public int lineStatus;//0:进行中，1:已结束
    public List<ShuttleSchedule> scheduleLists;//收藏方案列表
    /**
     * Defaults to true, so schedules are refreshed unless cleared.
     */
    public boolean isRefreshSchedule = true;//是否需根据该成拼车线路刷新方案

    //拼单
    public ShuttleStop offStop;            //下车站
    public ShuttleStop onStop;             //上车站
    public boolean joinedAssemble;//是否参与拼单
    /**
     * Defaults to 1 (跟随) when no value is given.
     */
    public int exclusiveStatus = 1;//"0 独有 1 跟随 2放弃并重新买",
    public int lineAssembleId;// "拼单活动ID",
    public int lineGroupResult;//拼车结果,
    public int lineGroupStatus;//拼车操作结果,
    public int lineGroupFinished;// "0 未结束 1 已结束",
    public int lineGroupId;//我的拼车状态，未参与的不需要展示，-1,"
    public int successNum;//成团人数
    public int ticketPrice;//成团价
}
