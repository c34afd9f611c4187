/*
 * Carries one tourist route product as public fields with no logic: its id, name and search
 * keyword, description, image URLs and carousel list, the shuttle lines it covers, city and
 * service phone. discountPrice and showPrice are ints while originPrice is a String, so the two
 * kinds of price are handled differently.
 */
package net.welnobex.ydbus.module.hongkong.bean;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class TouristRouteInfo extends BaseBean {
    /**
     * 商品ID
     */
    public int touristRouteId;
    /**
     * 商品名称
     */
    public String name;
    /**
     * 搜索关键词
     */
    public String keyWord;
    /**
     * 展示封面图片
     */
    public String listPic;
    /**
     * 商品简介
     */
    public String desc;
    /**
     * 优惠价
     */
    public int discountPrice;
    /**
     * 是否展示价格标签
     */
    public boolean showPriceTag;
    /**
     * 图文详情链接
     */
    public String richUrl;
    /**
     * 头图
     */
    public String banner;
    /**
     * 轮播图列表
     */
    public List<String> bannerList;
    /**
     * 线路详情
     */
    public List<ShuttleLine> lineList;
    /**
     * 展示价格
     */
    public int showPrice;
    /**
     * 原价
     */
    public String originPrice;
    /**
     * 城市ID
     */
    public int cityId;
    /**
     * 客服电话
     */
    public String customerServicePhone;

}
