package net.welnobex.ydbus.module.carpool.module.me.coupon;

/**
 * UserCoupon.status: 1可用，2失效，3不可用（已使用）
 */
public enum CouponStatusEnum {
    UNUSED(1),
    INVALID(2),
    USED(3);

    private final int type;

    CouponStatusEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
