/*
 * Entry of a plan's transit list: a type code and a display name.
 */
package net.welnobex.ydbus.bean.apibean.triplan;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class Transit extends BaseBean {
    /* 搭乘类型 */
    public int type;
    /* 搭乘名称 */
    public String transitName;
}
