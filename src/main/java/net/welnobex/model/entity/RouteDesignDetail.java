/*
 * Describes one leg of a planned route as Gson fills it: walking, bus or rail, marked by one of
 * the TYPE_ codes in type. Each leg records its line, direction, time, fee, end stations, the
 * stations it passes and its track points. getNameWithEndStation builds the line label, adding the
 * terminus when one is known.
 */
package net.welnobex.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.BaseModel;

/**
 * 路线设计轻轨公交实体
 */
public class RouteDesignDetail extends BaseModel {

    public static final String TYPE_WALK = "0";

    public static final String TYPE_BUS = "1";

    public static final String TYPE_SUBWAY = "2";

    //公交轻轨等线路描述id
    @SerializedName("line_id")
    @Expose
    public String lineId;

    /**
     * 公交或轻轨名称
     * 行走路线数据中该值为空
     */
    @SerializedName("name")
    @Expose
    public String name;

    //类型 公交或轻轨或者步行
    @Expose
    public String type;

    /**
     * 线路行程中的方向。
     * 1：主方向
     * 0：逆方向
     */
    @SerializedName("direction")
    @Expose
    public String direction;

    /**
     * 花费时间
     */
    @SerializedName("time_cost")
    @Expose
    public int timeCost;

    /**
     * 价格 若为零表示免费
     * 仅公交轻轨中该值为非零值
     */
    @Expose
    public double fee;

    @SerializedName("start_point")
    @Expose
    public BusStation startPoint;

    @SerializedName("end_point")
    @Expose
    public BusStation endPoint;

    /**
     * 路径轨迹列表
     */
    @SerializedName("track_list")
    @Expose
    public List<String> trackList;

    /**
     * 途径站点数据列表
     */
    @SerializedName("passed_station_list")
    @Expose
    public List<BusStation> passStationList;

    /**
     * 行走路线的步行路线段距离
     */
    @Expose
    public double distance;

    @Expose
    public int order;

    /**
     * 公交轻轨线路的线路头末址
     */
    @SerializedName("line_end_station")
    @Expose
    public String lineEndStation;

    /**
     * The suffix "(开往" + lineEndStation + ")" is added only when lineEndStation is non-empty, so
     * "5路" with terminus "东站" gives "5路(开往东站)" and otherwise just "5路". The StringBuilder itself
     * is returned as the CharSequence.
     */
    public CharSequence getNameWithEndStation() {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(name);
        if(!TextUtils.isEmpty(lineEndStation)){
            nameBuilder.append("(开往");
            nameBuilder.append(lineEndStation);
            nameBuilder.append(")");
        }
        return nameBuilder;
    }
}
