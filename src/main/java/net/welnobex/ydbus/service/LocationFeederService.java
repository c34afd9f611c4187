/*
 * Runs a foreground service that answers one-off location requests and, once a ride is set, polls
 * location every 15 seconds to report the rider's position for a bus line. The static request
 * methods pack extras into an Intent. onStartCommand reads the flag and either reuses a fix cached
 * within 2 seconds or starts the AMap client; a line-ride request instead parses the line and
 * stations from JSON, prepares a sound and starts polling. Each fix reaches processLocation on the
 * main thread, is posted as a GetLocationFeederEvent and, while a ride is set, is sent to takeBus,
 * whose response is reposted. Event bus subscribers cancel the ride, stop the current lookup or
 * report the ride state, and app background or foreground changes stop or resume polling.
 */
package net.welnobex.ydbus.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.base.AppFrontBackHelper;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancleRideEvent;
import net.welnobex.ydbus.bus.event.GetLocationFeederEvent;
import net.welnobex.ydbus.bus.event.HasSetRideFeederEvent;
import net.welnobex.ydbus.bus.event.HasSetRideFeederResponse;
import net.welnobex.ydbus.bus.event.RefreshRideFeederEvent;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

import org.greenrobot.eventbus.Subscribe;

/**
 * 需要前台运行
 */

public class LocationFeederService extends Service {
    /**
     * The value under this key picks the mode; with any other or missing flag, onStartCommand only
     * sets up the client.
     */
    public static final String REQUEST_FALG = "flag";
    public static final String REQUEST_FLAG_LOCATION = "location";
    public static final String REQUEST_FLAG_LINE_RIDE = "line_ride";
    public static final String ON_STATION = "on_station";
    public static final String OFF_STATION = "off_station";
    /**
     * In milliseconds; a location request within this window after the last fix reuses
     * mCacheLocation instead of starting a lookup.
     */
    private static final int CACHE_LOCATION_TIME = 2000;
    private static final String BUS_LINE_DETAIL = "bus_line_detail";
    private static final String TAG = "LocationFeederService";
    private static final String REQUEST_FROM = "request_from";
    private AMapLocationClient mClient;
    private String mFrom;
    private String mFlag;
    private long lastLocationTime;
    private AMapLocation mCacheLocation;
    /**
     * Disposing the previous subscription first means that when fixes arrive faster than the main
     * thread takes them, a pending older fix is dropped in favour of the newer one; errors are
     * swallowed.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != mLocationSubscribe && !mLocationSubscribe.isDisposed()) {
                mLocationSubscribe.dispose();

            }
            mLocationSubscribe = Observable.just(aMapLocation).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AMapLocation>() {
                @Override
                public void accept(AMapLocation bdLocation) {
                    mCacheLocation = bdLocation;
                    lastLocationTime = System.currentTimeMillis();
                    processLocation(bdLocation);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                }
            });

        }

    };
    private static final String NEED_ADDRESS = "need_address";
    private Disposable mSubscribe;
    private Disposable mLocationSubscribe;
    private BusLineDetail mBusLineDetail;
    private BusStation mOnStation;
    /**
     * True from a line-ride request until a matching CancleRideEvent; it gates polling, takeBus
     * reports and the resume in onFront.
     */
    private boolean hasSetRide;
    private BusStation mOffStation;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundMap;
    /**
     * Keeps the vibration and sound to at most once per ride; each new line-ride request resets it
     * to false.
     */
    private boolean hasVibartor;
    /**
     * Read from the "key_biz_type" extra (default 0), compared against cancel events and used for
     * the two takeBus flags.
     */
    private int bizType;
    /**
     * Going to the background disposes the timer and stops the client. hasSetRide is left as it
     * is, so returning to the front resumes polling.
     */
    private final AppFrontBackHelper.OnAppStatusListener mAppStatusListener = new AppFrontBackHelper.OnAppStatusListener() {
        @Override
        public void onBack() {
            stopRidePolling();
        }

        @Override
        public void onFront() {
            if (hasSetRide) {
                startRidePolling();
            }
        }
    };


    public LocationFeederService() {
    }

    /**
     * The client is created only once, so needAddress from later requests is ignored. If
     * construction throws, mClient stays null, every start call is skipped, and the next request
     * tries again.
     */
    private void initLocationClient(boolean needAddress) {

        if (mClient == null) {
            try {
                mClient = new AMapLocationClient(this);
                mClient.setLocationListener(mLocationListener);
                mClient.setLocationOption(AMapLocationOptionFactory.onceOption(needAddress));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Error code 0 counts as success, and only then is the shared UserKeeper location updated; the
     * event carries the result either way, tagged with mFrom so requesters can recognise their own
     * reply.
     */
    private void processLocation(AMapLocation bdLocation) {
        int errorCode = bdLocation.getErrorCode();
        GetLocationFeederEvent getLocationEvent = new GetLocationFeederEvent();
        if (errorCode != 0) {
            getLocationEvent.setSuccess(false);
        } else {
            getLocationEvent.setSuccess(true);
            UserKeeper.getInstance().setLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        }
        getLocationEvent.setClazz(mFrom);
        getLocationEvent.setLocationResult(bdLocation);
        BusProvider.getDefaultBus().post(getLocationEvent);

        if (hasSetRide) {//查询骑乘以及位置上报
            loadLineRideInfo(bdLocation.getLatitude(),bdLocation.getLongitude());
        }
        // Stopping after every fix keeps the client idle between polling ticks; each tick starts
        // it again.
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    /**
     * Does nothing unless all three ride fields were parsed. The off station is passed before the
     * on station. For example, a bizType equal to FEEDER_BUS's type gives the flags true,false,
     * and any value matching neither type gives false,false.
     */
    private void loadLineRideInfo(double latitude, double longitude) {
        if (mBusLineDetail !=null && mOnStation !=null && mOffStation !=null){
            BusLineModel.getsInstance().takeBus(mBusLineDetail.lineId, mBusLineDetail.direction, latitude, longitude, mOffStation.stationdId, mOnStation.stationdId, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TakeBusResponse>() {
                        @Override
                        public void accept(TakeBusResponse takeBusResponse) {
                            if (takeBusResponse != null) {
                                // The alert fires only on status 200 with shouldRemid set, and
                                // hasVibartor stops a later response from repeating it.
                                if (takeBusResponse.status == 200 && takeBusResponse.data.shouldRemid) {
                                    if (!hasVibartor){
                                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                        if (vibrator.hasVibrator()){//震动 2S
                                            vibrator.vibrate(2000);
                                        }
                                        hasVibartor =true;
                                        if (mSoundPool !=null && mSoundMap!=null) {
                                            // Key 1 holds the sound id that onStartCommand got
                                            // from loading the reminder resource.
                                            mSoundPool.play(mSoundMap.get(1), 1, 1, 0, 0, 1);
                                        }
                                    }
                                }
                                // Stamped so subscribers can tell which business type the response
                                // is for. It is posted whatever the status; network errors are
                                // dropped silently.
                                takeBusResponse.bizType = bizType;
                                BusProvider.getDefaultBus().post(takeBusResponse);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * This is a no-op unless a ride is set, the app is in the foreground and no timer is live, so
     * two timers never run. interval(0,15) fires at once and then at 15, 30, 45 s…; each tick
     * starts one lookup that ends in processLocation.
     */
    private void startRidePolling() {
        if (!hasSetRide||!AppFrontBackHelper.isForeground()){
            return;
        }
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            return;
        }
        mSubscribe = Observable.interval(0,15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (mClient != null) {
                    mClient.startLocation();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });

    }

    /**
     * Leaves hasSetRide untouched, so polling can resume later.
     */
    private void stopRidePolling() {
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (mClient != null) {
            mClient.stopLocation();
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per instance here and unregistered in onDestroy.
        BusProvider.getDefaultBus().register(this);
        AppFrontBackHelper.addStatusListener(mAppStatusListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because the request methods use startForegroundService, the service must call
        // startForeground promptly on each start. Channel "40" and notification id 2 are reused,
        // so repeat starts update one notification.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager!=null){
            NotificationChannel mChannel = new NotificationChannel("40", "LocationFeederService", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"40");
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);//此处一定要进行设置，否则无法运行
            notificationBuilder.setContentText("LocationService");
            notificationBuilder.setOnlyAlertOnce(true);
            startForeground(2, notificationBuilder.build());
        }
        mFlag = intent.getStringExtra(REQUEST_FALG);
        mFrom = intent.getStringExtra(REQUEST_FROM);
        boolean needAddress = intent.getBooleanExtra(NEED_ADDRESS, false);
        // While a ride is active, location-only requests leave bizType alone, so cancel matching
        // keeps the ride's type.
        if (!hasSetRide || REQUEST_FLAG_LINE_RIDE.equals(mFlag)) {
            bizType = intent.getIntExtra("key_biz_type",0);
        }
        initLocationClient(needAddress);
        if (REQUEST_FLAG_LOCATION.equals(mFlag)) {//获取位置信息
            // For example, with the last fix at 10,000 ms, a request at 11,500 gives 1,500 < 2000
            // and the cached fix is reprocessed (and reported if a ride is set); at 12,000 the
            // difference is 2000 and a new lookup starts.
            if ((System.currentTimeMillis() - lastLocationTime < CACHE_LOCATION_TIME && mCacheLocation != null)) {//缓存时间
                processLocation(mCacheLocation);
            } else {
                // In the background no lookup is started and no event is posted.
                if (mClient != null&&AppFrontBackHelper.isForeground()) {
                    mClient.startLocation();
                    Log.d(TAG, "onStartCommand: " + Thread.currentThread().getName());
                }
            }
        } else if (REQUEST_FLAG_LINE_RIDE.equals(mFlag)) {//持续获取位置信息
            hasVibartor = false;
            hasSetRide = true;
            // The old pool is released before a new one replaces it so repeat ride requests do not
            // leak pools; one stream is enough for a single reminder.
            if (mSoundPool != null) {
                mSoundPool.release();
            }
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .build();
            mSoundMap = new HashMap<>();
            mSoundMap.put(1, mSoundPool.load(this, R.raw.down_bus_remind, 1));
            try {
                String detailString = intent.getStringExtra(BUS_LINE_DETAIL);
                String onString = intent.getStringExtra(ON_STATION);
                String offString = intent.getStringExtra(OFF_STATION);
                // If parsing throws, the fields not yet assigned keep their earlier values or
                // null, and loadLineRideInfo skips reporting while any is null.
                mBusLineDetail = GsonUtils.fromJson(detailString, BusLineDetail.class);
                mOnStation = GsonUtils.fromJson(onString, BusStation.class);
                mOffStation = GsonUtils.fromJson(offString, BusStation.class);
            }catch (Exception ignore){

            }
            // If a timer is already running, this returns early and the running timer picks up the
            // new fields.
            startRidePolling();
        }
        // Asks the system to restart the service and redeliver the last intent if the process is
        // killed.
        return START_REDELIVER_INTENT;
    }

    /**
     * Tears down in reverse of setup: the bus and the listener, the timer, the client (nulled so
     * it cannot be reused), any pending fix delivery, the sound pool and finally the notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getDefaultBus().unregister(this);
        AppFrontBackHelper.removeStatusListener(mAppStatusListener);
        stopRidePolling();
        if (mClient != null) {
            mClient.stopLocation();
            mClient.unRegisterLocationListener(mLocationListener);
            mClient.onDestroy();
            mClient = null;
        }
        if (null != mLocationSubscribe && !mLocationSubscribe.isDisposed()) {
            mLocationSubscribe.dispose();

        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        stopForeground(true);
    }

    /**
     * Same as the overload below with needAddress false.
     */
    public static void requestLocation(Context context, Class from, int bizType) {
        requestLocation(context, from, false,bizType);
    }


    public static void requestLocation(Context context, Class from, boolean needAddress, int bizType) {
        Intent intent = new Intent(context, LocationFeederService.class);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The simple class name becomes mFrom and is echoed back in GetLocationFeederEvent.
        intent.putExtra(REQUEST_FROM, from.getSimpleName());
        intent.putExtra(NEED_ADDRESS, needAddress);
        intent.putExtra(REQUEST_FALG, REQUEST_FLAG_LOCATION);

        intent.putExtra("key_biz_type",bizType);
        context.startForegroundService(intent);
    }

    /**
     * No bizType extra is set, so a ride started this way gets bizType 0.
     */
    public static void requestLocationAndGetRemind(Context context, BusLineDetail mBusLineDetail, BusStation mOnStation, BusStation mOffStation) {
        Intent intent = new Intent(context, LocationFeederService.class);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(REQUEST_FALG, REQUEST_FLAG_LINE_RIDE);
        intent.putExtra(BUS_LINE_DETAIL, GsonUtils.toJson(mBusLineDetail));
        intent.putExtra(OFF_STATION,GsonUtils.toJson(mOffStation));
        intent.putExtra(ON_STATION,GsonUtils.toJson(mOnStation));
        context.startForegroundService(intent);
    }

    public static void requestLocationAndGetRemind(Context context, BusLineDetail mBusLineDetail, BusStation mOnStation, BusStation mOffStation ,int bizType) {
        Intent intent = new Intent(context, LocationFeederService.class);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(REQUEST_FALG, REQUEST_FLAG_LINE_RIDE);
        intent.putExtra(BUS_LINE_DETAIL, GsonUtils.toJson(mBusLineDetail));
        intent.putExtra(OFF_STATION,GsonUtils.toJson(mOffStation));
        intent.putExtra(ON_STATION,GsonUtils.toJson(mOnStation));
        intent.putExtra("key_biz_type",bizType);
        context.startForegroundService(intent);
    }

    /**
     * Only a cancel with the same bizType ends the ride; stopSelf leads to onDestroy for the rest
     * of the cleanup.
     */
    @Subscribe
    public void onLineRideCancle(CancleRideEvent cancleRideEvent){
        if (cancleRideEvent.bizType!=bizType){
            return;
        }
        stopRidePolling();
        hasSetRide = false;
        stopSelf();
    }

    /**
     * Only ends the current lookup; a running timer starts the client again on its next tick.
     */
    @Subscribe
    public void onRefreshEvent(RefreshRideFeederEvent refreshRideFeederEvent){
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    /**
     * Reports a ride only when one is set and the line detail parsed; the station fields in the
     * reply may still be null.
     */
    @Subscribe
    public void hasSetRideEvent(HasSetRideFeederEvent request) {
        HasSetRideFeederResponse response = new HasSetRideFeederResponse();
        if (hasSetRide&&mBusLineDetail!=null){
            response.setHasSet(true);
            response.setBusLineDetail(mBusLineDetail);
            response.setOnStation(mOnStation);
            response.setOffStation(mOffStation);
        }else {
            response.setHasSet(false);
        }
        BusProvider.getDefaultBus().post(response);
    }
}
