package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentCarInfo extends BaseBean {
    /**
     * Selection state kept with the package; it starts unselected.
     */
    public boolean isSelected = false;
    public int packageId;
    public String packageDesc;//租车 Banner 中的 H5 包装在 HTML 中的内容,选车页面顶部的"详细内容"中
    public String packageDetail;//租车 Banner 中的 H5 链接
    public List<RentCarDetail> carTypeList;
}
