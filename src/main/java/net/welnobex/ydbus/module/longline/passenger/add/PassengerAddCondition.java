/*
 * Carries the form values that PassengerAddPresenter copies into the add or edit request body.
 */
package net.welnobex.ydbus.module.longline.passenger.add;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class PassengerAddCondition  extends BaseCondition {
    public String contactName;
    public String contactIdNo;//身份证号
    public String idType;//证件类型//idCard 表示身份证
    public String riderId;//编辑需要转
}
