/*
 * Models one bus stop with coordinates, several name sources, service-state flags and map display
 * hints. Identity rests on stationId alone: equals and hashCode both use it, so two instances with
 * the same id but different names or coordinates count as one in sets, maps and list lookups.
 * getStationName and getAlias return empty text instead of null, and toAddress copies the position
 * and name into an Address. The icon, show side, area number and boundary live in private fields
 * reached through getters and setters.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import android.text.TextUtils;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.Boundary;

public class Station extends BaseBean {

    /**
     * 校车开往日期
     */
    public String arriveDate;
    /**
     * 校车开往时间
     */
    public String arriveTime;


    public double distance;//距离当前位置的距离
    public double lat;//conductor api数据
    public double lng;//conductor api 数据

    public int stationId;//conductor api 数据
    /**
     * Starts empty, but as a public field it can still be set to null, which getStationName turns
     * back into an empty string.
     */
    public String stationName = "";//conductor api 数据

    public String name = "";//这个字段取值address id 和 label 列表name字段 小站点的列表全部是这个字段的大小
    public String pointCompleteName;//conductor api 数据全称
    public String cityName = "";//这个字段选niche选择的城市
    public String pName = "";
    public String adName = "";
    public String district;

    public String alias;//异地接驳点别名
    public String position = "";//物理层的字段盖端点类型是name 只有typeCode是position的时候才会收到
    public String address;

    public String typeCode;
    public String cycleType;
    public String walkRoute;//走路路线params字段
    public String type;//配合address的type 决定端点名 1:我的位置 2:我的地址，3:我的公司，4:常用地址  5:pickpoint类型的端点名称
    public long leftTime = 0L;//还有几站到这个站点仅仅给上车点用
    public boolean isSelected = false;

    public StationOperationEnum operationEnum;//运营状态
    public List<String> stationImgList;//支持小站点

    public double distanceToUserPosition;//距离用户位置
    public boolean inOperationArea;//是否在运营区域


    public int cityId;//所属城市id
    public int areaId; //细分的区域
    public boolean isShowStationTips;
    public boolean isHideEnable = true;

    public boolean isOutOfServiceTime = false;//是否在服务时间外 false服务期间 true:非服务期间
    public boolean valid = true;
    public List<ServiceTime> serviceTime;

    public int stationType;

    /**
     * These service flags default to true, so a fresh station reads as in service time and in
     * range until they are set.
     */
    public boolean duringOperationTime = true;            //是否在运营时间范围内  true:在 false:不在
    public boolean inOperationRange = true;             //是否在运营范围内       true:在 false:不在

    public boolean isUp;            //判断是否为上车点
    /**
     * Its values are named by NOT_SHOW, SHOW_RIGHT and SHOW_LEFT below; setShowType stores any int
     * without checking.
     */
    private int mShowType;          //下车点icon左面显示还是右边显示
    public boolean isCanChange;          //是否需要变更下车点
    public int stationLable;//这个字段关联标签
    private int mIcon;          //显示icon
    public boolean isBooking;

    public boolean isMatch;
    public boolean notMatch;
    // 车站的区域编号
    private int areaNo;

    // 车站的区域
    private Boundary mBoundary;




    /**
     * Casting truncates toward zero, so 12.9 becomes 12, and values past the int range clamp to
     * its limits.
     */
    public int getDistance() {
        return (int) distance;
    }

    public static final int NOT_SHOW = 0;
    public static final int SHOW_RIGHT = 1;
    public static final int SHOW_LEFT = 2;
    /**
     * TextUtils.isEmpty covers both null and "", so callers always get a non-null string.
     */
    public String getStationName() {
        if (TextUtils.isEmpty(stationName)) return "";
        return stationName;
    }

    /**
     * Prefers alias, then position, then empty text; with alias null and position "Gate A" it
     * returns "Gate A".
     */
    public String getAlias() {
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        } else if (!TextUtils.isEmpty(position)) {
            return position;
        } else {
            return "";
        }
    }


    /**
     * 转换为地址
     **/
    public Address toAddress() {
        // Only lat, lng, stationId and stationName are copied; the Address name comes from
        // stationName, not from this object's name field.
        Address address = new Address();
        address.lat = lat;
        address.lng = lng;
        address.stationId = stationId;
        address.name = stationName;
        return address;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact same class, so a subclass instance never equals a plain Station even
        // with the same id.
        if (getClass() != obj.getClass()) return false;
        // Only stationId is compared; names, coordinates and flags play no part.
        if (((Station) obj).stationId != this.stationId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the id itself, matching equals; changing stationId while the object sits in a hash
        // set or map makes it unfindable.
        return stationId;
    }

    @Override
    public String toString() {
        // Nested values such as operationEnum, serviceTime and mBoundary print through their own
        // toString, and null fields print as "null".
        return "Station{" +
                "arriveDate='" + arriveDate + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", distance=" + distance +
                ", lat=" + lat +
                ", lng=" + lng +
                ", stationId=" + stationId +
                ", stationName='" + stationName + '\'' +
                ", name='" + name + '\'' +
                ", pointCompleteName='" + pointCompleteName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", alias='" + alias + '\'' +
                ", position='" + position + '\'' +
                ", walkRoute='" + walkRoute + '\'' +
                ", type='" + type + '\'' +
                ", leftTime=" + leftTime +
                ", isSelected=" + isSelected +
                ", operationEnum=" + operationEnum +
                ", stationImgList=" + stationImgList +
                ", distanceToUserPosition=" + distanceToUserPosition +
                ", inOperationArea=" + inOperationArea +
                ", cityId=" + cityId +
                ", areaId=" + areaId +
                ", isShowStationTips=" + isShowStationTips +
                ", isHideEnable=" + isHideEnable +
                ", valid=" + valid +
                ", serviceTime=" + serviceTime +
                ", stationType=" + stationType +
                ", duringOperationTime=" + duringOperationTime +
                ", inOperationRange=" + inOperationRange +
                ", isUp=" + isUp +
                ", mShowType=" + mShowType +
                ", isCanChange=" + isCanChange +
                ", stationLable=" + stationLable +
                ", mIcon=" + mIcon +
                ", mBoundary=" + mBoundary +
                '}';
    }

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }

    public Boundary getBoundary() {
        return mBoundary;
    }

    /**
     * Stores the caller's Boundary instance as is, without a copy.
     */
    public void setBoundary(Boundary boundary) {
        mBoundary = boundary;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setShowType(int show) {
        mShowType = show;
    }
}
