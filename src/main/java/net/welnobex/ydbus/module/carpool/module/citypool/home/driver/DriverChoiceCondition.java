/*
 * Query parameters for driver lookups; keyword is the text sent to the driver search.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.driver;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

public class DriverChoiceCondition extends BaseCondition {
    public String keyword;
}
