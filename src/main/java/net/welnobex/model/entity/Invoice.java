/*
 * Holds invoice and mailing details, split between enterprise billing fields and recipient fields.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

public class Invoice extends BaseModel {
    /**
     * TYPE_NORMAL and TYPE_SPECIAL use numeric codes, while the INVOICE_TYPE constants use the
     * ordinary and vat words.
     */
    public static final String TYPE_SPECIAL = "2";
    public static final String TYPE_NORMAL = "1";
    public static final String INVOICE_TYPE_ORDINARY = "ordinary";
    public static final String INVOICE_TYPE_ENTERPRISE = "vat";
    @Expose
    public String shippingAddress;//邮寄地址
    @Expose
    public String recipientName;//收件人姓名
    @Expose
    public String recipientPhone;//收件人电话
    @Expose
    public String enterpriseName;//单位名称
    @Expose
    public String regNumber;//单位登记号
    @Expose
    public String enterpriseAddress;//单位地址
    @Expose
    public String bankName;//开户银行名称
    @Expose
    public String bankAccount;//开户银行账号
    @Expose
    public String idenNumber;//纳税人识别号
    @Expose
    public String invoiceType;//发票类型
    public String companyName;//公司名称
    public String companyAddress;
    public String recipientPhoneNum;
}
