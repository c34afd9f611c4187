/*
 * Carries the full detail of one invoice, including buyer, bank and contact data, file links and
 * the orders it covers, and exposes itself to a multi-type list adapter.
 */
package net.welnobex.ydbus.module.bill.bean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 加入盒子详情
 */

public class BillOrderDetailBean extends BaseBean implements MultipleEntity {

    /**
     * Always reports view type 0, so every instance maps to the same list item layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
    public String bankName;
    public String applyTime;
    /**
     * Orders covered by this invoice, reusing the bean used for the order list.
     */
    public List<BillOrderBean> orderVos;
    public String mobile;
    public long id;
    public String headerName;
    public String email;
    public int invoiceType;
    public String invoiceTypeDesc;
    public int bizType;
    public String bizTypeDesc;
    public long month;
    public String bankAccount;
    public String buyerTaxNo;
    public String money;
    public String companyPhone;
    public String companyAddress;
    public int type;
    public String imgUrl;
    public String pdfUrl;
    public String remark;
    public int status;
    public String statusDesc;
}
