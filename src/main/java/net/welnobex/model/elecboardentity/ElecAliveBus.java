/*
 * Gson model of one running bus for the electronic stop board: its id, position by station name
 * and index, coordinates, GPS time, distance in stations and metres, and time cost.
 * getStationIndex turns the index into the key that ElecLineDetailAdapter counts buses by.
 */
package net.welnobex.model.elecboardentity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * Desc 提供电子站牌模块运行中的公交车信息
 */

@Deprecated
public class ElecAliveBus {

    @Expose
    public String busId;
    @Expose
    public String posByStaName;
    @Expose
    public String posByStaIndex;
    @Expose
    public double lng;
    @Expose
    public double lat;
    @Expose
    public long gpsTime;
    @Expose
    public int disByStaCount;
    @Expose
    public double disByMetre;
    @Expose
    public int timeCost;

    private static final String TAG = ElecAliveBus.class.getSimpleName();

    // posByStaIndex 格式:“1>2” 表示在第二个站到第三个站跑了5/10的位置
    // posByStaIndex 为空时返回 “-1”
    public String getStationIndex() {
        // "-1" is returned for a null or empty index, and it never equals a list position.
        String result = "-1";
        if (!TextUtils.isEmpty(posByStaIndex)) {
            result = posByStaIndex;
            if (result.contains(">")) {
                // A bus between stations keeps the part before ">" and gains the suffix "-5":
                // "3>4" gives "3-5", while a plain "3" stays "3".
                result = result.substring(0, result.indexOf(">"));
                result += "-5";
            }
        }

        return result;
    }
}
