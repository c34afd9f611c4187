/*
 * Lists six group-buy order states, each pairing a numeric code from 0 to 5 with a Chinese label.
 */
package net.welnobex.ydbus.module.shuttle.bus.enums;

public enum GroupOrderStatusEnum {
    NOTSTART(0,"活动未开始"),
    PREPARED(1,"待参与"),
    PAID(2,"已购买"),
    CHECKING(3,"活动结束待审核"),
    SUCCESS(4,"拼团成功"),
    FAILED(5,"拼团失败");

    private int status;
    private String desc;

    GroupOrderStatusEnum(int stateCode, String desc) {
        this.status = stateCode;
        this.desc = desc;
    }

    /**
     * Returns the numeric code; nothing here maps a code back to its constant.
     */
    public int getStatus() {
        return status;
    }
}
