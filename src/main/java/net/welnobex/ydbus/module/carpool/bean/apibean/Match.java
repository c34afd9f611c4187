/*
 * Carries a matching result for a ride request: the stations involved, prices, names, counts, the
 * chosen business type and result codes, plus an OperationTimePick. It holds data only; every
 * field is public and no method interprets the codes.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;

public class Match extends BaseBean {
    public Station startStation;
    public Station endStation;
    public Station offStation;
    public Station onStation;

    public Station passStation1;
    public Station passStation2;

    public double ticketPrice;//拼车单票价格
    public double originlPrice; //原价

    public boolean isV2;//是否是2.0版本

    public String arriveStartTime;// 预约的到达时间
    public String startName;
    public String endName;

    public int childNum;
    /**
     * Held as a String, so callers compare it against text such as "1" rather than an int.
     */
    public String resultCode;  //1.成功 2,超过小孩数 3,没有合适公交 4. 超过两个公交

    public int busNum;//大车数量
    public int ticketId;
    public int requestId;

    public int bizType; //0 拼车 1 专车

    public int passengerNum;// 选择的乘坐小孩数量
    /**
     * Starts at 1, so a result that never sets it still counts one adult.
     */
    public int adultNum=1;// 成人人数

    public int estimateArrivalLevel;//1 正常(required且开启专车乘客预计正常到达时间) 2 稍微延迟(required且开启专车乘客预计延迟到达时间) 3
    // 严重延迟(required且开启专车乘客预计延迟到达时间)

    public int cityId;

    public OperationTimePick operationTimePick;

    public int orderType;//   1:匹配成功 2,暂无司机接单 3,无可选时间 4,超出乘坐时间 5,没有合适站点

    //优惠券相关
    public int userCouponId;
}
