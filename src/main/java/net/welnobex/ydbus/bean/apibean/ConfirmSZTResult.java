/*
 * Reports whether it is opened and, when it is, a float deposit amount.
 */
package net.welnobex.ydbus.bean.apibean;

public class ConfirmSZTResult extends BaseModel {
    //是否已开通
    public boolean isOpenSZT;
    //如果已开通，返回预存款金额
    public float deposit;
}
