/*
 * Maps the server's integer order status codes 1 to 6 to names. The adapter compares item.status
 * against getStatus(). desc is stored but has no getter here.
 */
package net.welnobex.ydbus.module.shantou.order;

public enum STOrderStatusEnum {

    CANCELED(1, "已取消"),//取消
    CONFIRMING(2, "待确认"),//待确认
    UNPAID_DEPOSIT(3, "待支付预付款"),//待支付预付款
    UNPAID_FINAL(4, "待支付尾款"),//待支付尾款
    PAID(5, "支付完成"),//支付完成
    COMPLETED(6, "已完成");//已完成

    private int status;
    private String desc;

    STOrderStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }
}
