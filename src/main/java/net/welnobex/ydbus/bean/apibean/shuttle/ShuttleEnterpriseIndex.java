/*
 * Enterprise home data: the enterprise count and list, banner image entries and the customer
 * service phone number.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleEnterpriseIndex extends BaseBean {

    public int totalSize;//企业数量,
    public List<ShuttleEnterprise> enterpriseInfoList;

    public List<String> bannerList;//banner图片

    //客服电话
    public String customerServicePhone;

}
