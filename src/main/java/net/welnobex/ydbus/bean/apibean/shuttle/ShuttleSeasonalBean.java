/*
 * An empty list item that takes part in a multi-type list.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleSeasonalBean extends BaseBean implements MultipleEntity {
    //周期票--适用日期实体类
    @Override
    public int getItemType() {
        // Always view type 0.
        return 0;
    }
}
