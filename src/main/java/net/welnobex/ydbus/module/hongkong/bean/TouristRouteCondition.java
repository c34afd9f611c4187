package net.welnobex.ydbus.module.hongkong.bean;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

/**
 * 推荐旅游行程
 */
public class TouristRouteCondition extends BaseCondition {

    /**
     * 旅游行程id
     */
    public String touristRouteId;

    /**
     * 分享类型
     */
    public String shareType;


}
