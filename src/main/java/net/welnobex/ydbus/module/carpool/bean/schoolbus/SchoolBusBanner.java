package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class SchoolBusBanner extends BaseBean{
    public String title;//标题
    public String imgUrl;//地址
    public String content;//内容
    public String url;//链接
    public String shareUrl;
    public String function;
    /**
     * type is a String, so compare it with "0", "1" or "2", not with ints.
     */
    public String type;//跳转类型 0.内容以为h5 1.外部链接 2.跳转页面
}
