/*
 * Holds one page of invoice history records as parsed from the server, with paging counters and a
 * list of per-invoice entries.
 */
package net.welnobex.ydbus.module.bill.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 发票堆积列表
 */

public class BillHistoryBean extends BaseBean {

    /**
     * Paging counters copied from the response, alongside the page of entries in resultList.
     */
    public int total;
    public int index;
    public int size;
    public List<OrderHistory> resultList;

    /**
     * One invoice history entry; ctime and month are long values, actualPrice is a float, and
     * money is kept as a string.
     */
    public static class OrderHistory extends BaseBean {
        public int bizType;
        public String bizTypeDesc;
        public String phoneNum;
        public String userName;
        public String userPhoneNum;
        public String companyName;
        public String userEmail;
        public String provider;
        public String content;
        public int orderQuantity;
        public float actualPrice;
        public int status;
        public String statusDesc;
        public long ctime;
        public String remark;
        public long id;
        public int receiptType;
        public String address;
        public String bank;
        public String taxNo;
        public String money;
        public long month;
    }

}
