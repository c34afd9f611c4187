package net.welnobex.ydbus.module.shuttle.bus.pay;

/**
 * Payment methods the H5 cashier reports: WeChat 1 and Alipay 2 as in ShuttlePayCondition, bank card 3.
 */
public enum PayTypeEnum {
    TYPE_WECHAT(ShuttlePayCondition.TYPE_WECHAT),
    TYPE_ALIPAY(ShuttlePayCondition.TYPE_ALIPAY),
    TYPE_BANK(3);

    private final int type;

    PayTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
