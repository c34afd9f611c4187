package net.welnobex.ydbus.module.carpool.module.smallbus.home;

/**
 * 正在选择的端点：上车点 / 下车点
 */
public enum StationOperationEnum {
    ORIGINAL,
    DESTINATION
}
