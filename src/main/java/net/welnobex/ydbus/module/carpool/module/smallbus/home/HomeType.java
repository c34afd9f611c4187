/*
 * Plain int constants that group order kinds, operation-state codes and pay or refund origins into
 * separate numeric ranges.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

public interface HomeType {
    int TYPE_REAL_ORDER = 1;
    int TYPE_APPOINT_ORDER = 2;
    int TYPE_OPERATION_NORMAL = 100;
    int TYPE_NOT_OPERATION_TIME = 101;
    int TYPE_NOT_OPERATION_RANGE = 102;
    int FROM_PAY = 500;
    int FROM_REFUND = 501;
}
