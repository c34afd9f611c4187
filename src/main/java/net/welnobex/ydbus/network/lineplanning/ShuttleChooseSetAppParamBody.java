/*
 * Holds the city id and platform code posted to getOdChooseSet. Until they are set, platform is 1
 * and cityId is 0, and Gson serializes the private fields by name.
 */
package net.welnobex.ydbus.network.lineplanning;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleChooseSetAppParamBody extends BaseBody {

    /*
    * 城市id
    * */
    private int cityId;
    /**
     * 应用来源 1= 移动app， 2=微信
     */
    private int platform = 1;

    public int getCityId() {
        return cityId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
