package net.welnobex.ydbus.module.hongkong.bean;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 反向线路详情
 */
public class ReverseTripLineDetail extends BaseBean {

    /**
     * 线路详情
     */
    public ShuttleLine lineBaseInfo;
    /**
     * 是否有反向优惠
     */
    public boolean hasReverseCoupon;
    /**
     * 有排班的情况下返回班次信息
     */
    public List<ShuttleSchedule> scheduleList;

    /**
     * 发团的情况下返回发车信息
     * 选择日期的组件
     */
    public List<TouristRouteSchedule> touristRouteScheduleList;
}
