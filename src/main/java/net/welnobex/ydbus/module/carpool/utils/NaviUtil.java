package net.welnobex.ydbus.module.carpool.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.amap.api.maps.model.LatLng;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.utils.PackInfoUtils;
import net.welnobex.ydbus.utils.ToastUtils;

// 调起高德导航，失败时改用百度
public class NaviUtil {
    /**
     * @Title: isAvilible
     * @Description: 检测用户设备是否安装指定apk
     * @param: context
     * @param: packageName 需要检测的apk包名
     * @return: true 表示安装，false表示未安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = PackInfoUtils.getPackageinfoList(context);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // A null package list counts as nothing installed, so the method then returns false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 存在，返回true
        return packageNames.contains(packageName);
    }

    /**
     * Only the destination is sent, so AMap plans from its own current location. Any exception
     * while building or starting the intent, such as no activity handling the androidamap scheme,
     * falls back to the Baidu variant with the same destination.
     */
    public static void goGaode(Context c, LatLng end) {
        try {
            double dlat, dlon;
            dlat = end.latitude;
            dlon = end.longitude;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route/plan/?sourceApplication=uplus" + "&dlat=" + dlat + "&dlon=" + dlon + "&dev=0&t=2"));
            intent.addCategory("android.intent.category.DEFAULT");
            c.startActivity(intent);
        } catch (Exception e) {
            goBaidu(c, end);
        }
    }

    /**
     * Same as the destination-only variant, but dname is added to the query, concatenated as
     * given.
     */
    public static void goGaode(Context c, LatLng end, String dname) {
        try {
            double dlat, dlon;
            dlat = end.latitude;
            dlon = end.longitude;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route/plan/?sourceApplication=优点出行" + "&dname=" + dname +"&dlat=" + dlat + "&dlon=" + dlon + "&dev=0&t=2"));
            intent.addCategory("android.intent.category.DEFAULT");
            c.startActivity(intent);
        } catch (Exception e) {
            goBaidu(c, end , dname);
        }
    }

    /**
     * Sends both start and destination. On failure, the Baidu fallback receives the same two
     * points, still in the coordinates given here, and converts them itself.
     */
    public static void goGaode(Context c, LatLng start, LatLng end) {
        try {
            double slat, slon, dlat, dlon;
            slat = start.latitude;
            slon = start.longitude;
            dlat = end.latitude;
            dlon = end.longitude;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route/plan/?sourceApplication=uplus" + "&slat=" + slat + "&slon=" + slon + "&dlat=" + dlat + "&dlon=" + dlon + "&dev=0&t=2"));
            intent.addCategory("android.intent.category.DEFAULT");
            c.startActivity(intent);
        } catch (Exception e) {
            goBaidu(c, start, end);
        }
    }

    // 从原点到终点
    public static void goBaidu(Context c, LatLng start, LatLng end) {
        // 调到百度
        // 起点先把坐标转成百度地图
        start = gdTobdEncrypt(start);
        end = gdTobdEncrypt(end);
        try {
            // %f prints six fixed decimals, so 31.2 becomes 31.200000. The string is parsed as an
            // intent: URI whose fragment names the bdapp scheme and the Baidu Map package. Only
            // URISyntaxException is caught here and reported with a centred toast.
            c.startActivity(Intent.parseUri(String.format("intent://map/direction?origin=%f,%f&destination=%f,%f&mode=walking&src=%s#Intent;" +
                            "scheme=bdapp;package=com.baidu.BaiduMap;end",
                    start.latitude, start.longitude, end.latitude, end.longitude, "uplus"), 0));
        } catch (URISyntaxException e) {
            ToastUtils.showToastCenter(c, "调用地图失败");
        }
    }


    /**
     * 终点没有名字位置
     */
    public static void goBaidu(Context c, LatLng end) {
        // 调到百度
        // 先把坐标转成百度地图
        end = gdTobdEncrypt(end);
        try {
            c.startActivity(Intent.parseUri(String.format("intent://map/direction?destination=%f,%f&mode=walking&src=%s#Intent;" +
                            "scheme=bdapp;package=com.baidu.BaiduMap;end",
                     end.latitude, end.longitude, "uplus"), 0));
        } catch (URISyntaxException e) {
            ToastUtils.showToastCenter(c, "调用地图失败");
        }
    }

    /**
     * 终点带名字
     */
    public static void goBaidu(Context c, LatLng end, String dname) {
        // 先把坐标转成百度地图
        end = gdTobdEncrypt(end);
        // Uses the latlng:lat,lng|name:label destination form built by concatenation, so
        // coordinates appear with Double.toString digits rather than six fixed decimals.
        String uri = "intent://map/direction?destination=latlng:" + end.latitude + "," + end.longitude + "|name:" + dname
                + "&mode=walking&src=udiabus#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try {
            c.startActivity(Intent.parseUri(uri, 0));
        } catch (URISyntaxException e) {
            ToastUtils.showToastCenter(c, "调起地图失败");
        }
    }


    /**
     * 高德转百度
     *
     * @param latLon
     * @return
     */
    public static LatLng gdTobdEncrypt(LatLng latLon) {
        // Treats (lon, lat) as a planar vector. It perturbs the vector's length z and angle theta
        // with small sin and cos terms scaled by x_pi, then adds fixed offsets of 0.0065 to
        // longitude and 0.006 to latitude. bd2gcj applies the opposite steps in reverse order, so
        // a round trip lands close to the input but not exactly on it.
        double gg_lon = latLon.longitude;
        double gg_lat = latLon.latitude;
        double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
        double theta = Math.atan2(gg_lat, gg_lon) + 0.000003 * Math.cos(gg_lon * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * 高德转百度
     */
    public static LatLng gdTobdEncrypt(double gg_lat, double gg_lon) {
        // Same formula as the LatLng overload; latitude comes first, matching the LatLng
        // constructor order used for the result.
        double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
        double theta = Math.atan2(gg_lat, gg_lon) + 0.000003 * Math.cos(gg_lon * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * Scale factor pi * 3000 / 180, about 52.36, applied to the coordinate inside the sin and cos
     * terms of both conversions.
     */
    public static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;


    /**
     * 百度转高德
     *
     * @param bd_lat
     * @param bd_lon
     * @return
     */
    public static LatLng bd2gcj(double bd_lat, double bd_lon) {
        // Removes the fixed offsets first, then subtracts the same perturbation terms that
        // gdTobdEncrypt adds.
        bd_lon = bd_lon - 0.0065;
        bd_lat = bd_lat - 0.006;
        double z = Math.sqrt(bd_lon * bd_lon + bd_lat * bd_lat) - 0.00002 * Math.sin(bd_lat * x_pi);
        double theta = Math.atan2(bd_lat, bd_lon) - 0.000003 * Math.cos(bd_lon * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    /**
     * 返回单位是米
     *
     * @return
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Haversine formula on a sphere of EARTH_RADIUS; note that each point's longitude comes
        // before its latitude in the parameter list.
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;//两点纬度之差
        double b = rad(longitude1) - rad(longitude2); //经度之差
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));//计算出来的相差
        s = s * EARTH_RADIUS;
        // The kilometre value is rounded to four decimals before the change to metres, so results
        // are multiples of 0.1 m. For example, 0.001 degrees of latitude gives 0.111319 km,
        // rounded to 0.1113, returned as 111.3.
        s = Math.round(s * 10000) / 10000.0;//精确到小数点4位
        s = s * 1000;
        return s;
    }

    /**
     * 转化为弧度(rad)
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * In kilometres, as the later multiplication by 1000 into metres shows.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Below 1000 the integer is printed with 米, and this includes zero and negative values. From
     * 1000 to 99999 the value ends up divided by 1000.0, so 2500 gives 2.5公里 and 20000 gives
     * 20.0公里. From 100000 up, integer division drops the remainder, so 123456 gives 123公里.
     */
    public static String formatKM(int distanceM) {
        if (distanceM == 0) {
            return "0米";
        } else if (distanceM < 100) {// 小于一百米
            return distanceM + "米";
        } else if (100 <= distanceM && distanceM < 1000) {// 百米-九百米
            return distanceM + "米";
        } else if (1000 <= distanceM && distanceM < 10000) {// 1km - 十公里
            return distanceM / 10.0 * 10.0 / 1000.0 + "公里";
        } else if (10000 <= distanceM && distanceM < 100000) {// 十公里以上
            return (distanceM / 100.0 * 100.0 / 1000.0) + "公里";
        }
        return distanceM / 1000 + "公里";
    }

    public static void naviSelectDialog(Context context, LatLng end) {
        // A null start makes the three-argument overload plan from the map app's current location.
        naviSelectDialog(context, null, end);
    }

    /**
     * 调起公交导航 导航起点未传值默认为自己位置
     */
    public static void naviSelectDialog(Context context, LatLng start, LatLng end) {
        // No dialog is shown on this path; the null check only chooses between the
        // destination-only intent and the start-and-destination intent.
        if (start == null) {
            NaviUtil.goGaode(context, end);
        } else {// 传了起点
            NaviUtil.goGaode(context, start, end);
        }
    }

    public static float getRotate(LatLng startPoint, LatLng endPoint) {
        // 以正北为0度的方向角
        double rad = Math.atan2(endPoint.longitude - startPoint.longitude, endPoint.latitude - startPoint.latitude);
        // atan2(dLon, dLat) gives degrees clockwise from north in the range -180..180: due east
        // gives 90, due south 180 and due west -90. Raw degree differences are used, with no metre
        // scaling.
        return (float) (rad / Math.PI * 180);
    }


    /**
     * @param A
     * @return double
     * @Description 求向量PA与向量PB的夹角cos值
     */
    public static double cal_cos(LatLng A, LatLng B, LatLng P) {
        // Dot product of PA and PB divided by the product of their lengths, all in raw degrees. If
        // P equals A or B, the result is 0/0, which is NaN. A value near -1 means P lies between A
        // and B.
        double cal_cos;
        // 向量PA
        double BA_longtitude = A.longitude - P.longitude;
        double BA_latitude = A.latitude - P.latitude;
        // 向量PB
        double BC_longtitude = B.longitude - P.longitude;
        double BC_latitude = B.latitude - P.latitude;

        // 夹角A--P--B cos值
        cal_cos = (BA_longtitude * BC_longtitude + BA_latitude * BC_latitude) / (Math.sqrt(BA_longtitude * BA_longtitude + BA_latitude * BA_latitude) * Math.sqrt(BC_longtitude * BC_longtitude + BC_latitude * BC_latitude));

        return cal_cos;
    }



    public static List<LatLng> detailTwoPoint(List<LatLng> list_pre, List<LatLng> list_cur) {
        // list_cur must be non-empty; only its first element is used, as the current position.
        LatLng cur = list_cur.get(0);
        int best_index = -1;
        // Starting at 1 lets any segment whose angle A-P-B is not zero win. The smallest cosine
        // marks the widest angle, so the winner is the segment P sits most nearly between. The
        // index stays -1 when list_pre has fewer than two points.
        double best_cos = 1;
        for (int i = 1; i < list_pre.size(); i++) {
            LatLng A, B, P;
            A = list_pre.get(i - 1);
            B = list_pre.get(i);
            P = cur;
            //说明刚好点在点表上，则从第一个到点都是重复点，删掉
            if (get_distance(P, B) < 0.00001) {
                best_index = i;
                break;
            }
            double cos_value = cal_cos(A, B, P);
            Log.d("detailTwoPoint", " i= " + i + " value = " + cos_value);
            if (cos_value < best_cos) {
                Log.d("detailTwoPoint", "best_i = " + i + " best_cos = " + cos_value);
                best_index = i;
                best_cos = cos_value;
            }
        }

        //获取需要画的点
        List<LatLng> real_points = new ArrayList<>();
        // Keeps the previous points before best_index, which drops B and everything after it, then
        // appends cur. With best_index still -1 the list is cur alone.
        for (int j = 0; j < best_index; j++) {
            real_points.add(list_pre.get(j));
        }
        real_points.add(cur);

        //计算每两点之间总距离
        List<Double> dist_v = new ArrayList<>();
        double all_dist = 0;
        for (int i = 1; i < real_points.size(); i++) {
            double get_dis = get_distance(real_points.get(i - 1), real_points.get(i));
            all_dist += get_dis;
            dist_v.add(get_dis);
        }

        //均匀分配到20个点
        int max_dis = 20;
        List<LatLng> real_points_detail = new ArrayList<>();
        real_points_detail.add(real_points.get(0));
        int distributed_num = 0;
        for (int i = 1; i < real_points.size(); i++) {
            // Each segment gets a truncated share of 20 in proportion to its length. For lengths 1
            // and 3 (all_dist 4), the first segment gets (int)(20*1/4) = 5 points. If all_dist is
            // 0, the division gives NaN and the cast yields 0.
            int dis_num = (int) ((double) max_dis * dist_v.get(i - 1) / all_dist);
            // For the last segment the proportional count is replaced by max_dis minus
            // distributed_num, and this is the only place distributed_num is added to.
            if (i == real_points.size() - 1) {
                dis_num = max_dis - distributed_num;
                distributed_num += dis_num;
            }
            LatLng get_x, get_y;
            get_x = real_points.get(i - 1);
            get_y = real_points.get(i);
            if (dis_num > 0) {
                // Dividing by dis_num + 1 spaces the inserted points strictly between the two
                // endpoints, which are added separately.
                double longitude_dis = (get_y.longitude - get_x.longitude) / (dis_num + 1);
                double latitude_dis = (get_y.latitude - get_x.latitude) / (dis_num + 1);
                for (int j = 0; j < dis_num; j++) {
                    real_points_detail.add(new LatLng(get_x.latitude + latitude_dis * (j + 1), get_x.longitude + longitude_dis * (j + 1)));
                }
            }
            real_points_detail.add(get_y);
        }
        // The logging from here on does not affect the returned list.
        Log.d("detailTwoPoint", "final_list = " + real_points_detail.toString());

        Log.d("detailTwoPoint", "原始点:");
        for (int i = 0; i < list_pre.size(); i++) {
            Log.d("detailTwoPoint", "" + list_pre.get(i).toString());
        }

        Log.d("detailTwoPoint", "插值点:");
        for (int i = 0; i < real_points_detail.size(); i++) {
            Log.d("detailTwoPoint", "" + real_points_detail.get(i).toString());
        }
        return real_points_detail;
    }


    /**
     * Manhattan distance in degrees, not metres. It serves as the coincidence threshold and as the
     * length weight for interpolation.
     */
    public static double get_distance(LatLng x, LatLng y) {
        return Math.abs(x.longitude - y.longitude) + Math.abs(x.latitude - y.latitude);
    }

}
