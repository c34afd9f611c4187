/*
 * Holds one shuttle location record that combines line fields (line ID and name, stop names, start
 * and stop stops, price) with place fields (coordinates, district, city, address levels). It
 * converts that place into the carpool module's Address or Station objects. Both converters read
 * the same place fields, replace a null name with a default, and copy startStationName as the
 * alias only when it has text. They fill the remaining target fields with fixed values.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public class ShuttleAddress extends BaseBean {
    public String endStationName;//"到达站名称",
    public String lineId;//"线路ID",
    public String lineName;//"线路名称"
    public int price;//"含站点的价格",
    public String startStationName;//"上车站点名称",
    public ShuttleStop startStop;
    public ShuttleStop stopStop;
    public boolean isBreakfast = false;
    public boolean isUp = false;
    public boolean isOrigin = false;

    public long id;
    public int addressId;
    public String name;//地址 先显示小区 然后再显示具体地址
    public double lat;
    public double lng;
    public String district;//区域 例如 南山区
    public String address;//第二层地址 例如 三号口
    public String locationName;//第三层地址 例如 科技园
    public double space;//距离站点距离
    public Integer ticketPrice;//参考价格
    public String cityName;//城市名
    public int type;//0首页地址 1自定义地址 2班车站点地址

    /**
     * Builds a new Address on each call and leaves this object unchanged. A null name becomes a
     * fixed placeholder label and a null locationName becomes an empty string. district and
     * cityName are copied as they are, including null.
     */
    public Address toAddress() {
        Address address = new Address();
        address.lat = this.lat;
        address.lng = this.lng;
        address.name = this.name == null ? "未知" : this.name;
        address.district = this.district;
        address.locationName = this.locationName == null ? "" : this.locationName;
        address.cityName = this.cityName;
        // A searchHistoryTime of 0 or less falls back to the current clock time, so an unset value
        // of 0 gives a different stamp on each conversion.
        address.time = searchHistoryTime > 0 ? searchHistoryTime : System.currentTimeMillis();
        // Only a positive addressId marks a system station, but stationId takes addressId in every
        // case, so 0 or a negative ID is still copied.
        address.systemStationTag = addressId > 0;
        address.stationId = addressId;
        if (startStationName != null && !startStationName.isEmpty()) {
            address.alias = startStationName;
        }

        // These fields are not read from the source: every Address gets area 0, no appointment
        // support, an empty position, cycle type "7", no service time and an in-service state.
        address.areaNo = 0;
        address.supportAppointment = 0;
        address.position = "";
        address.cycleType = "7";
        address.serviceTime = null;
        address.isOutOfServiceTime = false;
        return address;
    }

    /**
     * Unlike toAddress, a null name becomes an empty string and feeds both name and stationName,
     * and no timestamp or system-station flag is set.
     */
    public Station toStation() {
        Station station = new Station();
        station.lat = this.lat;
        station.lng = this.lng;
        station.name = this.name == null ? "" : this.name;
        station.district = this.district;
        station.stationName = this.name == null ? "" : this.name;
        station.cityName = this.cityName;
        station.stationId = addressId;
        if (startStationName != null && !startStationName.isEmpty()) {
            station.alias = startStationName;
        }

        station.position = "";
        station.cycleType = "7";
        station.serviceTime = null;
        station.isOutOfServiceTime = false;
        return station;
    }

    /**
     * Millisecond timestamp read only by toAddress.
     */
    public long searchHistoryTime;

    /**
     * Leaves out id, space, ticketPrice and the three boolean flags.
     */
    @Override
    public String toString() {
        return "ShuttleAddress{" +
                "endStationName='" + endStationName + '\'' +
                ", lineId='" + lineId + '\'' +
                ", lineName='" + lineName + '\'' +
                ", price=" + price +
                ", startStationName='" + startStationName + '\'' +
                ", startStop=" + startStop +
                ", stopStop=" + stopStop +
                ", addressId=" + addressId +
                ", name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", locationName='" + locationName + '\'' +
                ", searchHistoryTime=" + searchHistoryTime +
                ", cityName='" + cityName + '\'' +
                ", type=" + type +
                '}';
    }
}
