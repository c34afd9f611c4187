package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 游玩包机 添加乘客 是否需要改签结果
 */

public class AddpassengerResultBean extends BaseBean {

    /**
     * 出票须知开关，0：关闭，1：开启
     */
    public int specialInfoOn;

    /**
     * 出票须知文案
     */
    public String specialInfoTxt;

    /**
     * 改签须知开关，0：关闭，1：开启
     */
    public int carpoolInfoOn;

    /**
     * 改签须知文案
     */
    public String carpoolInfoTxt;
}
