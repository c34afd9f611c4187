package net.welnobex.ydbus.module.carpool.module.me.coupon;

/**
 * UserCoupon.type: 1折扣券，2固定金额，4随机金额
 */
public enum CouponTypeEnum {
    DISCOUNT_COUPON(1),
    FIXED_COUPON(2),
    RANDOM_COUPON(4);

    private final int type;

    CouponTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
