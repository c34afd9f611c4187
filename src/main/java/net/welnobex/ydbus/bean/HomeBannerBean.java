/*
 * Groups banner lists by placement, one list per field; some placements hold AdvBean elements and
 * others ShuttleBannerInfo. A field that is never assigned stays null, so check it before
 * iterating.
 */
package net.welnobex.ydbus.bean;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class HomeBannerBean extends BaseBean {

    public List<ShuttleBannerInfo> appointment_line_index;
    public List<AdvBean> home_index;
    public List<AdvBean> index;
    public List<AdvBean> intercity_carpool_index;
    public List<AdvBean> order_success_1;
    public List<AdvBean> order_success_2;
    public List<ShuttleBannerInfo> shan_hai_lian_cheng;
    public List<ShuttleBannerInfo> shan_hai_lian_cheng_yundongyouwo;
    public List<ShuttleBannerInfo> student_line_index;
    public List<AdvBean> uplus_index;
    public List<ShuttleBannerInfo> xiaoyuanbashi;

}
