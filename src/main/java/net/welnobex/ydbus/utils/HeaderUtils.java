package net.welnobex.ydbus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.amap.api.maps.model.LatLng;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.maidian.bean.EvenHead;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The common request headers and the device/session header of the usage events.
 */
public class HeaderUtils {

    private static final String PLATFORM = "android";

    /**
     * The chain's request with the app id, the session token and user id, the platform and the
     * app version as headers.
     */
    public static Request.Builder getBuilder(Interceptor.Chain chain, String appId) {
        UserKeeper keeper = UserKeeper.getInstance();
        return chain.request().newBuilder()
                .header("appId", appId)
                .header("token", keeper.getToken())
                .header("userId", nonNull(keeper.getUserId()))
                .header("platform", PLATFORM)
                .header("version", getVersionName(App.Instance()));
    }

    public static EvenHead getEvenHead() {
        Context context = App.Instance();
        UserKeeper keeper = UserKeeper.getInstance();
        EvenHead head = new EvenHead();
        head.userId = keeper.getUserId();
        head.isLogin = keeper.isLogin() ? 1 : 0;
        head.sessionId = App.getInstance().getSessionId();
        head.time = System.currentTimeMillis();
        head.platformType = PLATFORM;
        head.version = getVersionName(context);
        head.ip = NetWorkUtils.getIPAddress(true);
        OperationCity city = App.getInstance().getCurrentCity();
        head.city = city == null ? null : city.name;
        head.deviceId = App.getInstance().getDeviceId();
        head.brand = Build.BRAND;
        head.manufacturer = Build.MANUFACTURER;
        head.model = Build.MODEL;
        head.os = "Android";
        head.osVersion = Build.VERSION.RELEASE;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        head.networkType = info == null ? "none" : info.getTypeName();
        head.wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        head.screenWidth = DimensionUtils.getScreenWidth();
        head.screenHeight = DimensionUtils.getScreenHeight();
        LatLng latLng = App.getInstance().getLatLng();
        head.latitude = latLng.latitude;
        head.longitude = latLng.longitude;
        return head;
    }

    private static String getVersionName(Context context) {
        try {
            return nonNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
