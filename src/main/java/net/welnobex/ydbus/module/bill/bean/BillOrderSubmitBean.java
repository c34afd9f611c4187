/*
 * Holds the server's reply after orders are submitted for invoicing.
 */
package net.welnobex.ydbus.module.bill.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class BillOrderSubmitBean extends BaseBean {

    // 后台拼接好的发票列表页面地址
    public String url;

}
