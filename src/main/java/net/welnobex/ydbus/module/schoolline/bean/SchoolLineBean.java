/*
 * Line row for a list adapter, holding line, stop and ETA data as received from the API.
 */
package net.welnobex.ydbus.module.schoolline.bean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.ydbus.bean.apibean.appoint.AppointStop;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class SchoolLineBean extends BaseBean implements MultipleEntity {

    //直接获取的数据接口关联属性

    public String lineId;
    public String lineName;
    public long id;
    public String startTime;
    public String endTime;
    public Integer price;
    public Double nearestOnStopDistance;
    public Double nearestOffStopDistance;
    public String startStationName;
    public String endStationName;
    public AppointStop startStop;
    public AppointStop endStop;
    public AppointStop recommendOnStop;
    public AppointStop recommendOffStop;
    public EtaLineInfo etaInfo;

    /**
     * Divides by 100 before formatting, so 1250 passes 12.5 to formatDouble2. A null price throws
     * NullPointerException when it is unboxed.
     */
    public String getPrice() {
        return NumberUtils.formatDouble2(price * 1d / 100);
    }

    @Override
    public int getItemType() {
        // Every instance reports the same view type, 0.
        return 0;
    }

}
