/*
 * Mutable holder for three values, an int ad id and two strings, each read and written through a
 * plain getter and setter with no checks.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class AdClickBody extends BaseBody {
    /**
     * Stays 0 until setAdsId is called, and both string fields stay null until their setters run.
     */
    private int adsId;
    private String uniqueId; // 每条广告的唯一标识（feeds广告）
    private String userId;
    public int getAdsId() {
        return adsId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
