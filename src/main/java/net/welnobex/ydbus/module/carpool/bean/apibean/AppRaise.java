/*
 * One selectable rating tag: the label with its id, whether the rider picked it, and whether it is
 * greyed out (false by default).
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.AppraiseLabel;

public class AppRaise extends BaseBean {
    public AppraiseLabel label;//评价具体标签名和ID
    public boolean isSelected;//评价选中状态
    public boolean isGray=false;//标签置灰
}
