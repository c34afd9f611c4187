package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class BannerInfo extends BaseBean{

    public String title;//Banner 的标题
    public String content;//Banner 中的 H5 包装在 HTML 中的内容
    public String url;//Banner 中的 H5 链接
    public String imgUrl;//Banner 的图片
    /**
     * Ordering number for the banner; this class does no sorting itself.
     */
    public int seqNo;
    public String displayPosition;
    public int status;

}
