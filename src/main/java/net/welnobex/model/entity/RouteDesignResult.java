/*
 * Describes one route-plan option as Gson fills it: total time, fee, walking distance, mileage,
 * nearest boarding and alighting stations, and the ordered RouteDesignDetail legs. The two
 * getResultDescibeInfo methods turn the same numeric fields into one-line summaries with identical
 * branching. The first uses ". " separators and short labels; the second uses full-width commas
 * and the labels 耗时, 费用, 需步行 and 全程.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.model.BaseModel;

/**
 * 路线规划结果单项描述
 */
public class RouteDesignResult extends BaseModel {
    
    @Expose
    public String name;
    //路径的标识
    @Expose
    public String tag;
    /**
     * 花费的时间
     */
    @Expose
    @SerializedName("time_cost")
    public int timeCost;

    /**
     * 交通费
     */
    @Expose
    public double fee;

    /**
     * 步行距离 m
     */
    @SerializedName("walk_distance")
    @Expose
    public int walkDistance;
    /**
     * 最近上车站点
     */
    @SerializedName("on_station")
    @Expose
    public String onStation;
    /**
     * 最近下车站点
     */
    @Expose
    @SerializedName("off_station")
    public String offStation;

    //方案具体的路线列表
    @Expose
    @SerializedName("scheme_detail_list")
    public List<RouteDesignDetail> designDetails;

    @Expose
    @SerializedName("note")
    public String note;

    @Expose
    public double mileage;

    @Expose
    public String needTransfer;
    /**
     * 根据信息生成概要信息
     *
     * 3分. 2元. 步行168m. 1.9km
     * @return
     */
    public String getResultDescibeInfo() {

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("");

        // timeCost is read as seconds. With at least one whole minute only the minutes show and
        // the remainder is dropped, so 200 gives "3分"; under a minute the raw seconds show, so 45
        // gives "45秒".
        int mt = timeCost / 60;

        if(mt == 0){
            infoBuilder.append(String.valueOf(timeCost));
            infoBuilder.append("秒");
        }else{
            infoBuilder.append(String.valueOf(mt));
            infoBuilder.append("分");
        }

        infoBuilder.append(". ");

        // A zero or negative fee leaves out the fee part entirely; a positive fee is truncated, so
        // 2.5 shows as "2元".
        if(fee > 0){
            infoBuilder.append("");
            infoBuilder.append((int)fee);
            infoBuilder.append("元");
            infoBuilder.append(". ");

        }

        infoBuilder.append("步行");
        // The walking label is always written, but the number only when walkDistance is positive,
        // so a route with no walking shows "步行" alone.
        if(walkDistance > 0){
            infoBuilder.append(walkDistance);
            infoBuilder.append("m");
        }


        infoBuilder.append(". ");

        infoBuilder.append("");
        // mileage is read as metres. At 1000 or more it becomes kilometres with one decimal via
        // "#.0", so 12480 gives "12.5km". Below that it stays as truncated metres, so 850.7 gives
        // "850m", and 0 adds nothing.
        if(mileage > 0){
            double distanceKm = mileage * 1d / 1000;
            if(distanceKm >= 1){
                DecimalFormat df = new DecimalFormat("#.0");
                infoBuilder.append(df.format(distanceKm));
                infoBuilder.append("km");
            }else{
                infoBuilder.append((int)mileage);
                infoBuilder.append("m");
            }

        }

        // With timeCost 45 and fee, walkDistance and mileage all 0, the result is "45秒. 步行. ".
        return infoBuilder.toString();
    }

    /**
     * 其他样式的文字
     * @return
     */
    public String getResultDescibeInfo2() {

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("耗时");

        // The branches match getResultDescibeInfo, so the same inputs (45 seconds, nothing else
        // set) give "耗时45秒，需步行，全程".
        int mt = timeCost / 60;

        if(mt == 0){
            infoBuilder.append(String.valueOf(timeCost));
            infoBuilder.append("秒");
        }else{
            infoBuilder.append(String.valueOf(mt));
            infoBuilder.append("分");
        }

        infoBuilder.append("，");

        if(fee > 0){
            infoBuilder.append("费用");
            infoBuilder.append((int)fee);
            infoBuilder.append("元");
            infoBuilder.append("，");
        }

        infoBuilder.append("需步行");
        if(walkDistance > 0){
            infoBuilder.append(walkDistance);
            infoBuilder.append("m");
        }


        infoBuilder.append("，");


        infoBuilder.append("全程");
        if(mileage > 0){
            double distanceKm = mileage * 1d / 1000;
            if(distanceKm >= 1){
                DecimalFormat df = new DecimalFormat("#.0");
                infoBuilder.append(df.format(distanceKm));
                infoBuilder.append("km");
            }else{
                infoBuilder.append((int)mileage);
                infoBuilder.append("m");
            }

        }
        return infoBuilder.toString();
    }
}
