/*
 * Query response data; a switchFlag of 0 means ads are off.
 */
package net.welnobex.ydbus.module.user.adv;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AdvSettingBean extends BaseBean {
    public int switchFlag;
}
