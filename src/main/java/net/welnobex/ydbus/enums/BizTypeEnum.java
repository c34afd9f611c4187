package net.welnobex.ydbus.enums;

/**
 * Business types, as the server's bizType codes of home tabs, trips and orders.
 */
public enum BizTypeEnum {
    /** 班车 */
    SHUTTLE_BUS(1),
    /** 汕头包车 */
    RENT_BUS(2),
    /** 动态公交 */
    SMALL_BUS(3),
    /** 机场拼车 */
    AIRPORT_CARPOOL(4),
    /** 实时公交 */
    TRANSPORT(6),
    /** 长途线路 */
    SHUTTLE_LONG_LINE(8),
    /** 企业包车 */
    BUSINESS_CHARTER_BUS(9),
    /** 城际拼车 */
    CITY_CARPOOL(11),
    /** 拼车（港澳） */
    SPELL_BUS(12),
    /** 预约公交 */
    APPOINT_BUS(19),
    /** 接驳公交 */
    FEEDER_BUS(21),
    /** 接驳停车场 */
    FEEDER_PARK(22),
    /** 首页 */
    INDEX(400),
    /** 通用分类 */
    COMMON(888);

    private final int type;

    BizTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
