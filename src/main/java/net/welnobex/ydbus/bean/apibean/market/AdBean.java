/*
 * Holds one advertisement's server fields and turns its integer flags into booleans: showType
 * selects one of three display-limit modes, while shakeRedirect and showLogin count as on only
 * when equal to 1. The plain getters and setters pass values through unchanged.
 */
package net.welnobex.ydbus.bean.apibean.market;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AdBean extends BaseBean {
    private int adsId;
    private String adsName;
    private String adsPicUrl;
    private int allowEmptyValue;
    private String redirectUrl;
    private int shakeRedirect;
    private int showLevel;
    private int showLogin;
    /**
     * Display-limit mode read by isUnlimitedShow (0), isTotalLimitShow (1) and isDailyLimitShow
     * (2); any other value makes all three return false.
     */
    private int showType;

    public int getAdsId() {
        return adsId;
    }

    public String getAdsName() {
        return adsName;
    }

    public String getAdsPicUrl() {
        return adsPicUrl;
    }

    public int getAllowEmptyValue() {
        return allowEmptyValue;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getShakeRedirect() {
        return shakeRedirect;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public int getShowLogin() {
        return showLogin;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Compares showType directly, so after setShowType(2) this returns true and the other two mode
     * checks return false.
     */
    public boolean isDailyLimitShow() {
        // 每日限制展示
        return showType == 2;
    }

    /**
     * True only for exactly 1, so 0, 2 or -1 all read as off; isShowLogin follows the same rule.
     */
    public boolean isShakeRedirect() {
        return shakeRedirect == 1;
    }

    public boolean isShowLogin() {
        return showLogin == 1;
    }

    public boolean isTotalLimitShow() {
        // 总共限制展示
        return showType == 1;
    }

    public boolean isUnlimitedShow() {
        // 不限制展示
        return showType == 0;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public void setAdsPicUrl(String adsPicUrl) {
        this.adsPicUrl = adsPicUrl;
    }

    public void setAllowEmptyValue(int allowEmptyValue) {
        this.allowEmptyValue = allowEmptyValue;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setShakeRedirect(int shakeRedirect) {
        this.shakeRedirect = shakeRedirect;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public void setShowLogin(int showLogin) {
        this.showLogin = showLogin;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
