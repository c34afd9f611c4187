/*
 * Runs a foreground Android service that gets device location fixes on request and, while a bus
 * ride is set, polls every 15 seconds so the backend can say whether the rider should be reminded
 * to get off. Callers start it through the static request helpers, which put a flag and
 * JSON-encoded ride data into the intent; onStartCommand reads them, sets up the single location
 * client and either serves a one-off fix or starts ride polling. Each fix goes through the
 * listener onto the main thread, is cached, posted as a GetLocationEvent and, during a ride,
 * triggers the take-bus call whose response is posted on the event bus. Polling runs only while
 * the app is in the foreground, and a cancel event ends the ride and stops the service.
 */
package net.welnobex.ydbus.service;

import android.app.Notification;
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
import net.welnobex.ydbus.bus.event.GetLocationEvent;
import net.welnobex.ydbus.bus.event.HasSetRideEvent;
import net.welnobex.ydbus.bus.event.HasSetRideResponse;
import net.welnobex.ydbus.bus.event.RefreshRideEvent;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;

import org.greenrobot.eventbus.Subscribe;

public class LocationService extends Service{

    /**
     * Intent extra key holding the request kind, either REQUEST_FLAG_LOCATION or
     * REQUEST_FLAG_LINE_RIDE; onStartCommand branches on its value.
     */
    public static final String REQUEST_FALG = "flag";
    public static final String REQUEST_FLAG_LOCATION = "location";
    private static final String REQUEST_FROM = "request_from";
    private static final String NEED_ADDRESS = "need_address";
    /**
     * Window in milliseconds within which a cached fix answers a location request. For example, a
     * fix at t=10,000 and a request at t=11,500 differ by 1,500, which is under 2,000, so the
     * cached fix is reused.
     */
    private static final int CACHE_LOCATION_TIME = 2000;
    private static final String TAG = LocationService.class.getSimpleName();
    public static final String REQUEST_FLAG_LINE_RIDE = "line_ride";

    public static final String ON_STATION = "on_station";
    public static final String OFF_STATION = "off_station";
    private static final String BUS_LINE_DETAIL = "bus_line_detail";
    private static final int KEY_DOWN_BUS_REMIND = 1;

    private AMapLocationClient mClient;
    /**
     * Set again on every start command, so it always holds the kind of the latest request.
     */
    private String mFlag;
    /**
     * Simple name of the requesting class, copied onto each GetLocationEvent so subscribers can
     * tell which request a fix answers.
     */
    private String mFrom;
    private long lastLocationTime;
    private AMapLocation mCacheLocation;
    /**
     * Pending main-thread delivery of the latest fix; it is disposed when a newer fix arrives.
     */
    private Disposable mLocationSubscribe;
    /**
     * Ride polling timer; when it is non-null and not disposed, startRidePolling does not start a
     * second one.
     */
    private Disposable mSubscribe;
    /**
     * True from a line-ride request until a matching cancel event. It is not cleared when the app
     * goes to the background, so polling can resume in onFront.
     */
    private boolean hasSetRide;
    private BusStation mOnStation;
    private BusStation mOffStation;
    private BusLineDetail mBusLineDetail;

    /**
     * Ensures the get-off vibration fires at most once per ride; it is reset for each new
     * line-ride request.
     */
    private boolean hasVibartor;
    /**
     * Business type of the current ride. It is compared with cancel events and sent with the
     * take-bus call.
     */
    private int bizType;

    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundMap;

    /**
     * Ties polling to app visibility: polling resumes on return to the foreground if a ride is
     * still set, and stops when the app goes to the background.
     */
    private final AppFrontBackHelper.OnAppStatusListener mAppStatusListener = new AppFrontBackHelper.OnAppStatusListener() {
        @Override
        public void onFront() {
            if (hasSetRide)
                startRidePolling();
        }

        @Override
        public void onBack() {
            stopRidePolling();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration makes the @Subscribe methods below receive refresh, cancel and ride-query
        // events; onDestroy unregisters.
        BusProvider.getDefaultBus().register(this);
        AppFrontBackHelper.addStatusListener(mAppStatusListener);
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            // Drops a delivery that has not yet reached the main thread, so only the newest fix is
            // handled when fixes arrive close together.
            if (mLocationSubscribe != null && !mLocationSubscribe.isDisposed()) {
                mLocationSubscribe.dispose();
            }

            // Moves handling to the main thread, so the cache fields and processLocation are only
            // touched there.
            mLocationSubscribe = Observable.just(amapLocation)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AMapLocation>() {
                        @Override
                        public void accept(AMapLocation aMapLocation) {
                            mCacheLocation = aMapLocation;
                            lastLocationTime = System.currentTimeMillis();
                            processLocation(mCacheLocation);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    });
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A service started with startForegroundService must call startForeground soon after, so
        // the channel and notification are set up on every start command before the intent is
        // read.
        NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (systemService != null) {
            NotificationChannel channel = new NotificationChannel("40", "LocationService", NotificationManager.IMPORTANCE_LOW);
            systemService.createNotificationChannel(channel);


            // The builder uses the same channel id as the channel created above, so the
            // notification is posted to it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "40");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentText("LocationService");
            builder.setOnlyAlertOnce(true);
            Notification notification = builder.build();
            startForeground(2, notification);
        }

        mFlag = intent.getStringExtra(REQUEST_FALG);
        mFrom = intent.getStringExtra(REQUEST_FROM);
        boolean isNeedAddress = intent.getBooleanExtra(NEED_ADDRESS, false);
        // A plain location request during an active ride keeps the ride's bizType. The
        // four-argument requestLocationAndGetRemind puts no key_biz_type extra, so a ride started
        // that way gets the default 0.
        if (!hasSetRide || REQUEST_FLAG_LINE_RIDE.equals(mFlag)) {
            bizType = intent.getIntExtra("key_biz_type",0);
        }

        // The client is built only once; its option follows the latest request.
        initLocationClient(isNeedAddress);

        if (REQUEST_FLAG_LOCATION.equals(mFlag)) {

            // Reuse a recent fix instead of requesting a new one
            if (System.currentTimeMillis() - lastLocationTime < CACHE_LOCATION_TIME) {
                if (mCacheLocation != null) {
                    processLocation(mCacheLocation);
                    return Service.START_REDELIVER_INTENT;
                }
            }

            if (mClient != null) {
                mClient.startLocation();
                Log.d(TAG, "onStartCommand: "+Thread.currentThread().getName());
            }
        } else if (REQUEST_FLAG_LINE_RIDE.equals(mFlag)) {
            // A new ride replaces any earlier one. The vibration flag is reset, and the previous
            // sound pool is released before a new one is built so its resources are freed.
            hasVibartor = false;
            hasSetRide = true;
            if (mSoundPool != null) {
                mSoundPool.release();
            }
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .build();

            mSoundMap = new HashMap<>();

            // The sound id returned by load is stored under KEY_DOWN_BUS_REMIND, so it can later
            // be looked up by that key.
            mSoundMap.put(KEY_DOWN_BUS_REMIND, mSoundPool.load(this, R.raw.down_bus_remind, 1));
            try {
                String lineDetail = intent.getStringExtra(BUS_LINE_DETAIL);
                String onStation = intent.getStringExtra(ON_STATION);
                String offStation = intent.getStringExtra(OFF_STATION);

                // If a parse throws, the fields after it are not assigned and keep values from any
                // earlier ride. loadLineRideInfo runs only when all three are non-null.
                mBusLineDetail = GsonUtils.fromJson(lineDetail, BusLineDetail.class);
                mOnStation = GsonUtils.fromJson(onStation, BusStation.class);
                mOffStation = GsonUtils.fromJson(offStation, BusStation.class);

            } catch (Exception e) {
            }
            // Polling starts even if parsing failed; loadLineRideInfo then returns early on each
            // fix.
            startRidePolling();
        }
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Creates the client on the first call only and attaches the shared listener. If construction
     * throws, mClient stays null and every later use is skipped by its null checks. The once-style
     * option is applied again on each call, so the latest request's address choice takes effect.
     */
    private void initLocationClient(boolean isNeedAddress) {
        if (mClient == null) {
            try {
                mClient = new AMapLocationClient(this);
                mClient.setLocationListener(mLocationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mClient != null) {
            mClient.setLocationOption(AMapLocationOptionFactory.onceOption(isNeedAddress));
        }
    }

    /**
     * Sends the current position with the ride's line, direction and stations to the take-bus
     * endpoint. The network call runs on the io scheduler and the reply is handled on the main
     * thread.
     */
    private void loadLineRideInfo(double latitude, double longitude) {
        if (mBusLineDetail == null || mOnStation == null || mOffStation == null)
            return;

        BusLineModel.getsInstance().takeBus(
                mBusLineDetail.lineId,
                mBusLineDetail.direction,
                latitude,
                longitude,
                mOffStation.stationdId,
                mOnStation.stationdId,
                bizType == BizTypeEnum.FEEDER_BUS.getType(),
                bizType == BizTypeEnum.FEEDER_PARK.getType()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TakeBusResponse>() {
                    @Override
                    public void accept(TakeBusResponse takeBusResponse) {

                        if (takeBusResponse != null) {
                            // Vibrates for 2 seconds only when the reply has status 200 and asks
                            // for a reminder, and only the first time in a ride. Later replies
                            // with the same request still post, but do not vibrate again.
                            if (takeBusResponse.status == 200 && takeBusResponse.data.shouldRemid && !hasVibartor) {
                                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                if (vibrator.hasVibrator()) {
                                    vibrator.vibrate(2000L);
                                }
                                hasVibartor = true;
                            }
                            // Stamps the ride's type on the reply before posting it, so
                            // subscribers can tell which ride it belongs to.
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

    /**
     * Error code 0 means success. Only a successful fix updates the stored user location, but the
     * event is posted in both cases, carrying the raw location and mFrom.
     */
    private void processLocation(AMapLocation location) {
        int errorCode = location.getErrorCode();

        GetLocationEvent event = new GetLocationEvent();
        if (errorCode != 0) {
            event.setSuccess(false);
        } else {
            event.setSuccess(true);
            UserKeeper.getInstance().setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        event.setClazz(mFrom);
        event.setLocationResult(location);
        BusProvider.getDefaultBus().post(event);

        // During a ride every fix, from a one-off request, a refresh or a polling tick, also
        // triggers the take-bus call.
        if (hasSetRide) {
            loadLineRideInfo(location.getLatitude(), location.getLongitude());
        }

        // Stops the client after each fix, so a new fix is obtained only through a later
        // startLocation call from a request, a refresh or a polling tick.
        if (mClient != null)
            mClient.stopLocation();
    }

    /**
     * Shorthand that asks for a fix without address information.
     */
    public static void requestLocation(Context context, Class from,int bizType) {
        requestLocation(context, from, false,bizType);
    }

    public static void requestLocation(Context context, Class from, boolean needAddress,int bizType) {
        Intent locationIntent = new Intent(context, LocationService.class);
        locationIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        locationIntent.putExtra(REQUEST_FROM, from.getSimpleName());
        locationIntent.putExtra(NEED_ADDRESS, needAddress);
        locationIntent.putExtra(REQUEST_FALG, REQUEST_FLAG_LOCATION);
        locationIntent.putExtra("key_biz_type",bizType);
        // Uses startForegroundService, which is why onStartCommand calls startForeground.
        context.startForegroundService(locationIntent);

    }

    /**
     * Starts ride mode. The ride objects travel as JSON strings in the intent and are parsed back
     * in onStartCommand.
     */
    public static void requestLocationAndGetRemind(Context context, BusLineDetail detail, BusStation onStation, BusStation offStation,int bizType) {
        Intent locationIntent = new Intent(context, LocationService.class);
        locationIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        locationIntent.putExtra(REQUEST_FALG, REQUEST_FLAG_LINE_RIDE);
        locationIntent.putExtra(BUS_LINE_DETAIL, GsonUtils.toJson(detail));
        locationIntent.putExtra(OFF_STATION, GsonUtils.toJson(offStation));
        locationIntent.putExtra(ON_STATION, GsonUtils.toJson(onStation));
        locationIntent.putExtra("key_biz_type",bizType);
        context.startForegroundService(locationIntent);
    }

    /**
     * Same as the overload above but without key_biz_type, so onStartCommand reads bizType as 0.
     */
    public static void requestLocationAndGetRemind(Context context, BusLineDetail detail, BusStation onStation, BusStation offStation) {
        Intent locationIntent = new Intent(context, LocationService.class);
        locationIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        locationIntent.putExtra(REQUEST_FALG, REQUEST_FLAG_LINE_RIDE);
        locationIntent.putExtra(BUS_LINE_DETAIL, GsonUtils.toJson(detail));
        locationIntent.putExtra(OFF_STATION, GsonUtils.toJson(offStation));
        locationIntent.putExtra(ON_STATION, GsonUtils.toJson(onStation));
        context.startForegroundService(locationIntent);
    }

    /**
     * Starts the timer only when a ride is set, the app is in the foreground and no timer is
     * running. Because of these checks, calls from both onStartCommand and onFront never stack
     * timers.
     */
    private void startRidePolling() {
        if (!hasSetRide)
            return;

        if (!AppFrontBackHelper.isForeground())
            return;

        if (mSubscribe != null && !mSubscribe.isDisposed())
            return;

        // Request a fresh location every 15 seconds while riding
        mSubscribe = io.reactivex.Observable.interval(0, 15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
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
     * Stops the timer and any fix in progress but keeps hasSetRide, so the ride can resume later.
     */
    private void stopRidePolling() {

        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }

        if (mClient != null)
            mClient.stopLocation();
    }

    /**
     * Requests one extra fix on demand, but only while the app is in the foreground, matching the
     * polling rule.
     */
    @Subscribe
    public void onRefreshEvent(RefreshRideEvent event) {
        if (mClient != null && AppFrontBackHelper.isForeground()) {
            mClient.startLocation();
        }
    }

    @Subscribe
    public void onLineRideCancle(CancleRideEvent event) {
        // A bizType of 0 cancels any ride; another value cancels only a ride with that type. For
        // example, with a current type of 2, a cancel event with type 3 is ignored.
        if (event.bizType != bizType && event.bizType != 0) {
            return;
        }
        stopRidePolling();
        hasSetRide = false;
        // Ending the ride also ends the service, and onDestroy then releases the client and the
        // sound pool.
        stopSelf();
    }

    /**
     * Answers a query about the current ride with a reply event. It reports a ride only if one is
     * set and its line detail was parsed; the stations are passed as stored and may be null.
     */
    @Subscribe
    public void hasSetRideEvent(HasSetRideEvent event) {
        HasSetRideResponse hasSetRideResponse = new HasSetRideResponse();
        if (hasSetRide && mBusLineDetail != null) {
            hasSetRideResponse.setHasSet(true);
            hasSetRideResponse.setBusLineDetail(mBusLineDetail);
            hasSetRideResponse.setOnStation(mOnStation);
            hasSetRideResponse.setOffStation(mOffStation);
        } else {
            hasSetRideResponse.setHasSet(false);
        }

        BusProvider.getDefaultBus().post(hasSetRideResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from the bus and the app-status listener first keeps events from
        // restarting polling during teardown. stopRidePolling runs before the client is destroyed
        // because it uses mClient.
        BusProvider.getDefaultBus().unregister(this);
        AppFrontBackHelper.removeStatusListener(mAppStatusListener);
        stopRidePolling();
        if (mClient != null) {
            mClient.stopLocation();
            mClient.unRegisterLocationListener(mLocationListener);
            mClient.onDestroy();
            mClient = null;
        }

        if (mLocationSubscribe != null && !mLocationSubscribe.isDisposed()) {
            mLocationSubscribe.dispose();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        stopForeground(true);
    }
}
