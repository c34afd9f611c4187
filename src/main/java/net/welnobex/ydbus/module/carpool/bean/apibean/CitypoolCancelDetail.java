/*
 * Holds the reply describing an intercity carpool cancellation: the fee as text, status codes and
 * the user's daily and monthly cancellation counts, with no logic of its own.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 城际拼车 取消详情
 */
public class CitypoolCancelDetail extends BaseBean {
    public boolean abNormalStop;
    public String cancelFee;
    public int cancelStatus;
    public String customerPhoneNum;
    public boolean hasUsedCoupon;
    public int monthAccountableCancelNum;
    public int monthCancelNum;
    public int oneDyCancelNum;
    public long requestId;
    public int status;
    public int todayCancelNum;
}
