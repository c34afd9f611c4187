/*
 * Reports a ticket count and whether any ticket failed verification.
 */
package net.welnobex.ydbus.bean.apibean;

public class CheckSZTOrder extends BaseModel {
    public boolean hasCheckFailTicket; // 是否有验证失败的车票
    public int size;//车票数量
}
