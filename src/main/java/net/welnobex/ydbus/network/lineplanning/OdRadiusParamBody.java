package net.welnobex.ydbus.network.lineplanning;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 经纬度附近站点查询Body
 */

public class OdRadiusParamBody extends BaseBody {

    /**
     * 城市id
     */
    private int cityId;

    /**
     * 应用来源 1= 移动app， 2=微信
     */
    private int platform = 1;

    private double lat;

    private double lng;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
