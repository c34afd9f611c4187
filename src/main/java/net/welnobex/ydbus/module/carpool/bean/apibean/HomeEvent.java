/*
 * Holds one home-page activity entry: ids, activity type, link and image URLs, and a completion
 * record id.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 首页四按钮
 */
public class HomeEvent extends BaseBean {
    public int activityId;
    public int activityType;
    public String actUrl;
    public String imageUrl;
    public String completeRecordId;
    public int userId;
}
