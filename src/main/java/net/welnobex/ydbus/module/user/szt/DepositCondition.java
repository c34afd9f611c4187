/*
 * Request parameters for DepositPresenter; only open sends fee, createdIp and paymentType.
 */
package net.welnobex.ydbus.module.user.szt;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class DepositCondition extends BaseCondition {

    public String fee;
    public String createdIp;
    public String paymentType;

}
