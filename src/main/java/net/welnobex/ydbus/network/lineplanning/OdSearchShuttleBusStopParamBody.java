/*
 * Holds the query for searchShuttleBusStations: a city id, a platform code and a stop keyword,
 * kept as private fields with plain getters and setters. Gson reads the fields directly, so the
 * field names are the JSON keys. An unset cityId is sent as 0, and an unset stopName stays null.
 */
package net.welnobex.ydbus.network.lineplanning;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 上/下车点搜索Body
 */

public class OdSearchShuttleBusStopParamBody extends BaseBody {

    /**
     * 城市id
     */
    private int cityId;

    /**
     * 应用来源 1= 移动app， 2=微信
     */
    private int platform = 1;

    /**
     * 站点关键字
     */
    private String stopName;

    public int getCityId() {
        return cityId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getStopName() {
        return stopName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }
}
