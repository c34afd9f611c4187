/*
 * Lists the carpool order states, each pairing an integer status from 0 to 5 with a Chinese
 * description that getDesc returns.
 */
package net.welnobex.ydbus.module.carpool.module.enums;

public enum  CarpoolStatusEnum {
    CANCEL(0, "取消拼车"),
    CARPOOLING(1,"拼车中"),
    UNPAID(2,"待付款"),
    PAID(3, "已支付"),
    SUCCESS(4, "拼车成功"),
    GIVEUP(5, "放弃行程");


    private int status;
    private String desc;

    CarpoolStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
