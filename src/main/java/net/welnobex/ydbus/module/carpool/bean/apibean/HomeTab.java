/*
 * Describes a home-page tab by name, alias, business type, city and order; equality and hashing
 * depend only on bizType and cityId.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class HomeTab extends BaseBean {
    public String aliasName; // 别名
    public int bizType;
    public int cityId;
    public String name;
    public int serialNum; // 序号

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof HomeTab)) {
            return false;
        }

        HomeTab another = (HomeTab) obj;
        return (this.bizType == another.bizType && this.cityId == another.cityId);
    }

    /**
     * Example: bizType 1 and cityId 10 give 31*1+10 = 41 whatever the names are, so tabs that
     * differ only in name or serialNum collapse to one entry in a HashSet.
     */
    @Override
    public int hashCode() {
        // 与 equals 保持一致，仅基于 bizType 与 cityId
        return 31 * bizType + cityId;
    }
}
