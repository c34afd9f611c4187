package net.welnobex.ydbus.network.shantou.body;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * Body for OrderApi.pay. Two separate codes say what is being paid and how it is paid.
 */
public class PayBody extends BaseBody {

    /**
     * rentOrderId : 86256154044005
     * paymentType : 1
     * rentPayType : 1
     */

    public long rentOrderId;
    public int paymentType;  // 支付类型: 1-押金，2-尾款
    public int rentPayType;  //支付方式  1-微信 , 2-支付宝

}
