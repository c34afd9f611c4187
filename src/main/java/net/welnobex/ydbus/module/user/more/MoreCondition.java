package net.welnobex.ydbus.module.user.more;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

/**
 * 设置条件
 */
public class MoreCondition extends BaseCondition {

}
