package net.welnobex.ydbus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AdvBean extends BaseBean {
    // 广告 id
    public int bannerId;
    // 描述
    public String content;
    // 展示位置
    public String displayPosition;
    // 图片链接
    public String imgUrl;
    // 排序码
    public int seqNo;
    /**
     * status has no named values in this class, so treat it as a raw code.
     */
    public int status;
    // 标题
    public String title;
    // 点击后跳转的链接
    public String url;
}
