/*
 * Pairs a linked boarding stop (key) with a linked alighting stop (value), plus a selection flag
 * and a type code saying which of the links apply.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SamllBusStation;

public class RecommendStation extends BaseBean {
    public SamllBusStation key;//关联上车点
    public SamllBusStation value;//关联下车点
    public boolean isSelected;//当前下车点是否被选择
    public int type;//3:关联上下车点  2:关联下车点  1:关联上车点 0:无关联

    /**
     * Null stops print as "null"; set stops print through their own toString.
     */
    @Override
    public String toString() {
        return "RecommendStation{" +
                "key=" + key +
                ", value=" + value +
                ", isSelected=" + isSelected +
                ", type=" + type +
                '}';
    }
}
