/*
 * Starts route navigation to a destination in whichever of two external map apps is installed.
 * naviSelectDialog asks getNaviItems, which checks packages through isAvilible, and then acts on
 * the count: with none it shows a toast, with one it launches that app directly, and with both it
 * lets the user pick from a dialog. goGaode sends the destination as given. goBaidu first converts
 * it with gdTobdEncrypt into the other app's coordinate system. bd2gcj performs the approximate
 * inverse conversion.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.welnobex.ydbus.dialog.ItemSelectorDialog;

public class GaoDeNaviUtil {

    public static void naviSelectDialog(final Context context, final LatLng end) {
        final List<String> items = getNaviItems(context);

        // Items are matched by exact label against the strings added in getNaviItems, so the
        // labels in both places must stay identical.
        if (items.size() == 0) {
            Toost.message("您的手机未安装地图应用");
        } else if (items.size() == 1) {
            if (items.get(0).equals("高德地图")) {
                goGaode(context, end);
            }
            if (items.get(0).equals("百度地图")) {
                goBaidu(context, end);
            }
        } else {
            final ItemSelectorDialog mDialog = new ItemSelectorDialog(context, items);
            mDialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    mDialog.dismiss();
                    // position indexes the same list the dialog shows, which follows getNaviItems
                    // order: Gaode first, then Baidu.
                    String item = items.get(position);
                    if (item.equals("高德地图")) {
                        goGaode(context, end);
                    }
                    if (item.equals("百度地图")) {
                        goBaidu(context, end);
                    }
                }
            });
            mDialog.show();
        }
    }

    /**
     * 高德导航
     */
    public static void goGaode(Context context, LatLng destination) {
        try {
            // Doubles are concatenated with Double.toString, which always uses a dot, so this URI
            // needs no Locale handling, unlike goBaidu.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route/plan/?sourceApplication=" + "优点出行" +
                    "&dlat=" + destination.latitude +
                    "&dlon=" + destination.longitude +
                    "&dev=0&t=2"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
            Toost.message("调用高德地图失败");
        }
    }

    /**
     * 百度导航
     */
    public static void goBaidu(Context context, LatLng destination) {
        LatLng latLng = gdTobdEncrypt(destination);
        double dlat = latLng.latitude;
        double dlon = latLng.longitude;
        String appName = "udiabus";
        // Each %f prints six decimals; for example, 39.9 becomes 39.900000. The package= part of
        // this intent: URI restricts the parsed intent to that app.
        String s = "intent://map/direction?" +
                "destination=%f,%f&" +
                "mode=walking&" +
                "src=%s#Intent;" +
                "scheme=bdapp;" +
                "package=com.baidu.BaiduMap;" +
                "end";
        try {
            // 坐标需用小数点格式，不能随系统语言变成逗号
            Intent intent = Intent.parseUri(String.format(Locale.US, s, dlat, dlon, appName), 0);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            Toost.message("调用百度地图失败");
        }
    }

    public static final double x_pi = 52.35987755982988;

    /**
     * 高德地图转百度地图坐标
     */
    public static LatLng gdTobdEncrypt(LatLng gdLatLon) {
        // Treats longitude/latitude as a vector, nudges its length and angle by small sine and
        // cosine terms of the coordinates, then adds fixed offsets of 0.0065 to longitude and
        // 0.006 to latitude.
        double x = gdLatLon.longitude, y = gdLatLon.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * 百度地图转高德地图坐标
     */
    public static LatLng bd2gcj(double bd_lat, double bd_lon) {
        // Removes the fixed offsets first, then subtracts the same perturbations. These are
        // evaluated at the offset-free point rather than the original point, so a round trip
        // through both methods is close but not exact.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     *  获取手机上是否安装地图应用
     */
    public static List<String> getNaviItems(Context context) {
        List<String> items = new ArrayList<>();
        if (isAvilible(context, "com.autonavi.minimap")) {
            items.add("高德地图");
        }
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            items.add("百度地图");
        }
        return items;
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    public static boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Each call lists every installed package and searches their names linearly. Flags 0
        // requests no extra package details.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
