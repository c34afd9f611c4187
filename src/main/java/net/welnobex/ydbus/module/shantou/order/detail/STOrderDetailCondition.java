/*
 * Holds the rent order ID that the order-detail presenter sends to the API.
 */
package net.welnobex.ydbus.module.shantou.order.detail;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class STOrderDetailCondition extends BaseCondition {
    public long rentOrderId;
}
