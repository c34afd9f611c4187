/*
 * Declares no fields or methods of its own beyond what it inherits from BaseBean.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class Custom extends BaseBean {
}
