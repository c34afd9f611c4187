/*
 * Bundles an order with its assigned buses, payment, refund and invoice data, each null until
 * assigned.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class STOrderDetail extends BaseBean {
    public STOrder rentOrder;
    public BusInfo rentOrderBus;
    public PayInfo payInfo;
    public RefundInfo refundInfo;
    public Invoice invoice;
}
