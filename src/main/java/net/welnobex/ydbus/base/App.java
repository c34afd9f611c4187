/*
 * Holds process-wide state behind synchronized accessors: location, the operating and located
 * cities, carpool settings, ride type, a rolling session id and the device id. It also runs
 * startup work for the Application. onCreate must run before anything else uses this class. It
 * publishes this object and the MyApp it receives, which the static accessors Instance,
 * getInstance and getAppGson return or dereference. initOtherSDK then creates the handler used by
 * Actions.ban and starts the third-party SDKs once the stored is_first_use flag is false. Several
 * getters fall back to defaults instead of returning null.
 */
package net.welnobex.ydbus.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.liulishuo.filedownloader.FileDownloader;
import com.mdroid.lib.core.json.DoubleAdapter;
import com.mdroid.lib.core.json.IntegerAdapter;
import com.mdroid.lib.core.json.LongAdapter;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.utils.Toost;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import io.paperdb.Paper;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.UUID;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolConfigRes;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.CrashReportFilter;
import net.welnobex.ydbus.utils.HttpUtils;

public class App {
    private static MyApp thinkerApp;
    private static App ydBusApplication;
    private AMapLocation aMapLocation;
    private LatLng mLatLng;//定位的坐标
    private int mShroffAccount;
    private OperationCity mOperationCity;//定制城市的信息
    private OperationCity mCurrentCity;//定位到城市的信息
    private RouteDesignResult mRouteDesignResult;
    private LatLng mSmallbusLatLng;
    private CheckOperation checkOperation;//城际拼车的信息
    private CityCarpoolConfigRes cityCarpoolConfigRes;//城际拼车配置信息;
    public int passengerCallType;//呼客模式
    private String rideType;
    private String sessionId;
    public int hasBuy;
    private String deviceId;
    private PausedHandler mHandler;
    private Gson mAppGson;
    private boolean isHasedInitOtherSDK = false;
    private long currentTime = 0;
    public int isEnableRecommendStation;

    /**
     * Captured in the instance initializer, before fixException replaces the default handler. The
     * replacement can then pass unfiltered crashes to the previous handler instead of calling
     * itself.
     */
    final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    {
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static MyApp Instance() {
        return thinkerApp;
    }

    /**
     * app异常监测
     */
    private void buglyInit() {
        Context context = getApplication();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = CommonUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are uploaded from the main process, whose name equals the package name, or
        // when the process name cannot be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The same semicolon-separated list of patterns is given to both filters.
        CrashReport.setCrashRegularFilter("android.content.res.AssetManager.finalize();data/app/net.welnobex.ydbus;android.content.res.AssetManager.destroy;java.util.regex.Pattern.finalize() timed out;system/lib/libc.so;system/lib64/libc.so;com.mob.tools.utils.LocationHelper.quit;com.mob.tools.utils.DeviceHelper.getAL;com.autonavi.ae.gmap.GLMapEngine.nativeRenderAMap;com.android.internal.os.BinderInternal$GcWatcher.finalize();Unable to add window -- token android.os.BinderProxy");
        CrashReport.setCrashFilter("android.content.res.AssetManager.finalize();data/app/net.welnobex.ydbus;android.content.res.AssetManager.destroy;java.util.regex.Pattern.finalize() timed out;system/lib/libc.so;system/lib64/libc.so;com.mob.tools.utils.LocationHelper.quit;com.mob.tools.utils.DeviceHelper.getAL;com.autonavi.ae.gmap.GLMapEngine.nativeRenderAMap;com.android.internal.os.BinderInternal$GcWatcher.finalize();Unable to add window -- token android.os.BinderProxy");
        // 初始化Bugly
        Bugly.init(thinkerApp, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public boolean isDebug() {
       return false;
    }

    /**
     * Built once on first use and then shared; the class-level lock keeps two threads from
     * building separate instances. Final, static and transient fields are skipped. int, double and
     * long, primitive or boxed, go through the library adapters, and null fields are written out
     * rather than omitted. ydBusApplication must already be set by onCreate.
     */
    public static synchronized Gson getAppGson(){
        if (null == ydBusApplication.mAppGson){
            ydBusApplication.mAppGson = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.STATIC,
                    Modifier.TRANSIENT)
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
                    .serializeNulls().create();
        }

        return ydBusApplication.mAppGson;
    }

    public static App getInstance(){
        return ydBusApplication;
    }


    private void initMaiDian() {
        Context context = thinkerApp.getBaseContext();
        String packageName = context.getPackageName();
        String processName = CommonUtils.getProcessName(android.os.Process.myPid());
        if(!TextUtils.isEmpty(processName)){
            if(processName.equals(packageName)){
                //如果是主进程启动
            }
        }
    }

    /**
     * Its processMessage ignores every Message; the handler is used through sendAction, as in
     * Actions.ban.
     */
    private static class Handler extends PausedHandler {
        Handler() {
        }

        @Override
        protected void processMessage(Message msg) {
        }
    }

    public synchronized AMapLocation getAmapLocation(){
        return aMapLocation;
    }

    public Context getApplication() {
        return thinkerApp.getApplicationContext();
    }

    public synchronized CheckOperation getCheckOperation(){
        return checkOperation;
    }

    /**
     * Until a config is set, each call returns a new empty object that is not stored. Changes made
     * to it are lost, and two calls return different instances.
     */
    public synchronized CityCarpoolConfigRes getCityCarpoolConfigRes(){
        if (null == cityCarpoolConfigRes){
            return new CityCarpoolConfigRes();
        }
        return cityCarpoolConfigRes;
    }


    public synchronized OperationCity getCurrentCity() {
        if (mCurrentCity !=null)
            LogUtils.d("getCurrentCity",mCurrentCity.name);
        return mCurrentCity;
    }

    public RouteDesignResult getDesignTransformInfo() {
        return mRouteDesignResult;
    }

    /**
     * Loads the id lazily from DBUtils under key_device_id_v2. While the stored value is empty,
     * every call reads storage again.
     */
    public synchronized String getDeviceId(){
        if(TextUtils.isEmpty(deviceId)){
            deviceId = DBUtils.read("key_device_id_v2", "");
            Log.d("DeviceIdLog", "缓存deviceId: " + deviceId);
        }
        Log.d("DeviceIdLog", "---缓存deviceId: " + deviceId);
        return deviceId;
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    /**
     * Until a location is set, this falls back to a fixed coordinate and keeps it, so callers
     * never get null. setLatLng ignores null, so the value stays non-null.
     */
    public synchronized LatLng getLatLng() {
        if (null == mLatLng){
            mLatLng = new LatLng(22.528374,114.031412);
        }
        return mLatLng;
    }

    public synchronized OperationCity getOperationCity() {
        return mOperationCity;
    }

    public synchronized int getPassengerCallType(){
        return passengerCallType;
    }

    public synchronized String getRideType(){
        return rideType;
    }
    /**
     * The id lives for 30 minutes (30 * 60 * 1000 = 1,800,000 ms) from when it was created, not
     * from its last use, because currentTime changes only when a new UUID is made. For example,
     * with an id created at minute 0, a call at minute 29 gets the same id and a call at minute 31
     * gets a new one.
     */
    public synchronized String getSessionId(){
        long tmp = System.currentTimeMillis();
        if(sessionId == null || tmp - currentTime > 30 * 60 * 1000){
            currentTime = tmp;
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public synchronized int getShroffAccount() {
        return mShroffAccount;
    }

    /**
     * Falls back to the current location object and stores that reference. Once this has been
     * read, it no longer follows later setLatLng calls; only setSmallbusMoveLatLng changes it.
     */
    public synchronized LatLng getSmallbusLatLng() {
        if (null == mSmallbusLatLng){
            mSmallbusLatLng = getLatLng();
        }
        return mSmallbusLatLng;
    }

    /**
     * The steps above the guard run on every call, creating a new handler each time. The guarded
     * block runs once per process, and only when is_first_use is stored as false. With no stored
     * value, the default of true skips it, leaving those SDKs uninitialized and the device id
     * unset.
     */
    public void initOtherSDK() {
        new AppFrontBackHelper().register(thinkerApp);
        Toost.init(thinkerApp);
        //初始化handler
        mHandler = new Handler();
        initMaiDian();
        FileDownloader.setup(thinkerApp);
        ImageLoader.init(thinkerApp);
        if (!isHasedInitOtherSDK && !DBUtils.read("is_first_use", true)) {
            isHasedInitOtherSDK = true;
            YdConfiguration.init(thinkerApp);
            MobSDK.init(thinkerApp);
            buglyInit();
            // Reuses a stored id so it survives restarts. Only when none is stored is an id
            // generated by HttpUtils.getDevId and persisted.
            deviceId = (String) DBUtils.read("key_device_id_v2");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = HttpUtils.getDevId();
                Log.d("DeviceIdLog", "初始存deviceId " + deviceId);
                DBUtils.write("key_device_id_v2", deviceId);
            }
        }
    }

    /**
     * Only 1 means enabled; 0 and any other value read as disabled.
     */
    public boolean isEnableRecommendStation(){
       return isEnableRecommendStation == 1;
    }

    /**
     * MultiDex.install runs first so that classes in secondary dex files can load for the later
     * steps.
     */
    public void onBaseContextAttached(Context cont) {
        MultiDex.install(cont);
        setRxJavaErrorHandler();
        fixOppoAssetManager();
        fixException();
    }

    /**
     * Publishes this object and the Application cast to MyApp, so an Application that is not a
     * MyApp fails the cast. It then opens Paper and the mDroidDB store, which getDeviceId and
     * initOtherSDK read.
     */
    public void onCreate(Application cont) {
        Log.d("ydBusApplication", "app  onCreat ------ ");
        ydBusApplication = this;
        thinkerApp = (MyApp) cont;
        Paper.init(thinkerApp);
        DBUtils.open("mDroidDB");
    }

    /**
     * On the listed OPPO models, reflectively stops the runtime's FinalizerWatchdogDaemon, which
     * otherwise ends the process with a timeout when a finalizer runs too long. Any reflection
     * failure is swallowed and startup continues.
     */
    private void fixOppoAssetManager() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model) && (model.contains("OPPO R9") || model.contains("OPPO A5")  || model.contains("OPPO R7"))) {
            try {
                Class<?> claxx = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method stop = claxx.getSuperclass().getDeclaredMethod("stop");
                stop.setAccessible(true);
                Field thiz = claxx.getDeclaredField("INSTANCE");
                thiz.setAccessible(true);
                stop.invoke(thiz.get(null));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Exceptions that CrashReportFilter recognises are swallowed: the thread ends, but the
     * previous default handler is not called.
     */
    private void fixException() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                if (!CrashReportFilter.isFilterException(t, e)) {
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                }
            }
        });
    }

    public synchronized void setAMapLocation(AMapLocation aMapLocation){
        this.aMapLocation = aMapLocation;
    }

    public synchronized void setCheckOperation(CheckOperation checkOperation) {
        this.checkOperation = checkOperation;
    }

    public synchronized void setCityCarpoolConfigRes(CityCarpoolConfigRes cityCarpoolConfigRes) {
        this.cityCarpoolConfigRes = cityCarpoolConfigRes;
    }

    /**
     * currentCity must not be null, since its name is logged right after it is stored.
     */
    public synchronized void setCurrentCity(OperationCity currentCity) {
        mCurrentCity = currentCity;
        LogUtils.d("setCurrentCity",currentCity.name);
    }

    public void setIsEnableRecommendStation(int isEnableRecommendStation){
        this.isEnableRecommendStation = isEnableRecommendStation;
    }
    public synchronized void setLatLng(LatLng latLng) {
        if (null != latLng){
            mLatLng = latLng;
        }
    }

    public synchronized void setOperationCity(OperationCity operationCity) {
        mOperationCity = operationCity;
    }
    public synchronized void setPassengerCallType(int type){
        passengerCallType = type;
    }

    public synchronized void setRideType(String type){
        rideType = type;
    }

    public synchronized void setShroffAccount(int account) {
        mShroffAccount = account;
    }


    public void setSmallbusMoveLatLng(LatLng latLng) {
        if (null != latLng){
            mSmallbusLatLng = latLng;
        }
    }

    public void setupRouteDesignTransformInfo(RouteDesignResult routeDesignResult) {
        mRouteDesignResult = routeDesignResult;
    }

    /**
     * Errors that RxJava cannot deliver to a subscriber go to this empty handler and are dropped,
     * instead of being thrown to the thread's uncaught exception handler.
     */
    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> {
        });
    }
}
