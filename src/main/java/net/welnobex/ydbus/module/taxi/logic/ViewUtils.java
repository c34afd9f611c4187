/*
 * Drives the taxi-waiting visuals on an AMap: two expanding, fading circles started 1250 ms apart,
 * two breathing markers started 2000 ms apart, and a camera move that frames pickup, destination
 * and optional points. It also runs a once-per-second RxJava timer that updates the activity's
 * waiting text and raises a "keep waiting?" dialog from 300 seconds on. The elapsed time is offset
 * by a start time saved per call-request id. The instance keeps its circles, markers, animators,
 * dialog and subscription between calls, so each start method clears its own earlier state first.
 * removeCircleAnimation, destroyAnimation and destroyDisposable tear that state down.
 */
package net.welnobex.ydbus.module.taxi.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.utils.PerferenceUtils;

/**
 * 视图工具类1
 */

public class ViewUtils {
    /**
     * Larger pulse circle, driven by mCircleAnimator; removeCircleAnimation removes it but keeps
     * the reference, and the next addCircleAnimation replaces it.
     */
    public Circle mCircle;
    public ValueAnimator mCircleAnimator;
    /**
     * Second pulse animator; addCircleAnimation starts it 1250 ms after mCircleAnimator so the two
     * rings stay out of phase.
     */
    public ValueAnimator smallAnimator;
    public Circle smallCircle;
    /**
     * Created lazily by startBreatheAnimation and reused until destroyAnimation removes it and
     * sets it to null.
     */
    private Marker breatheMarker = null;
    private Marker breatheSmallMarker = null;
    /**
     * Holds whatever set getAnimation last returned for breatheMarker; getAnimation cannot update
     * this field itself, so the caller stores the result here.
     */
    AnimationSet animationSet = null;
    AnimationSet animationSetSmall = null;
    /**
     * The one dialog slot shared by showCancelDialog and showTipsDialog; button listeners dismiss
     * whatever dialog this field holds when they are clicked.
     */
    MaterialDialog mDialog;
    /**
     * Subscription of the per-second waiting timer; it is disposed before a new timer is made, so
     * only one timer ticks at a time.
     */
    Disposable infoDisposable;

    //区分调用后 的dialog是否能继续显示
    boolean isCanLaterShow = true;
    /**
     * Last id passed to setInfoWindowMessage; the tips dialog's continue button reuses it to
     * restart the timer.
     */
    String callRequstID;

    public ViewUtils() {

    }

    // 执行动画
    public void addCircleAnimation(final AMap aMap, LatLng latLng, int dis, final MapView mapview) {
        // dis goes through dp2px, and the result is the final circle radius, so the pulse size
        // follows screen density.
        final int length = AndroidUtils.dp2px(App.Instance(), dis);

        // Cancelling the old animators and removing the old circles first keeps repeated calls
        // from stacking rings on the map.
        removeCircleAnimation();

        // Both circles start at radius 0 with a fill alpha of 50 and no stroke; the update
        // listeners then grow and fade them.
        mCircle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0)
                .fillColor(Color.argb(50, 14, 192, 202))
               .strokeWidth(0f));
        smallCircle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0)
                .fillColor(Color.argb(50, 14, 192, 202))
                .strokeWidth(0f));


        // Animates the radius linearly from 0 to length on each cycle.
        mCircleAnimator = ValueAnimator.ofFloat(0, length);
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCircle.setRadius(value);
                // The alpha falls linearly from 50 at the centre to 0 at full size; with length
                // 300 and value 150 it is (int)(50 * 0.5) = 25.
                mCircle.setFillColor(Color.argb((int) (50 * ((length - value) / length)), 14, 192, 202));
            }
        });

        //一部分时间填充大圆，另一部分时间填充缩小圆
        smallAnimator = ValueAnimator.ofFloat(0, length);
        // Repeats are infinite, so this end callback runs only after the animator has started and
        // is then cancelled; it removes the small ring at that point.
        smallAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (smallCircle != null) {
                    smallCircle.remove();
                }
            }
        });
        smallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                smallCircle.setRadius(value);
                smallCircle.setFillColor(Color.argb((int) (50 * ((length - value) / length)), 14, 192, 202));
            }
        });
        // Each ring takes 3500 ms per cycle and restarts from radius 0 with no end.
        mCircleAnimator.setDuration(3500);
        mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
        smallAnimator.setDuration(3500);
        smallAnimator.setRepeatCount(ValueAnimator.INFINITE);
        smallAnimator.setRepeatMode(ValueAnimator.RESTART);
        smallAnimator.setInterpolator(new LinearInterpolator());
        // The small ring starts 1250 ms later on the map view's thread, so it trails the large
        // ring by about a third of a cycle.
        mapview.postDelayed(new Runnable() {
            @Override
            public void run() {
                smallAnimator.start();
            }
        }, 1250);


    }

    /**
     * 地图缩放至上车点和目的地
     *
     * @param mAMap
     * @param start
     * @param end
     */
    public void animateMapToCenter(Context context, AMap mAMap, LatLng start, LatLng end, boolean isTripDoing) {
        // Same framing with no extra points.
        animateMapToCenter(context, mAMap, start, end, null, isTripDoing);
    }

    /**
     * 地图缩放至上车点和目的地和点
     */
    public void animateMapToCenter(Context context, AMap mAMap, LatLng start, LatLng end, List<PassengerStatus.TicketPrintInfoBean.PointsBean> points, boolean isTripDoing) {
        // The bounds always hold start and end; any extra points are added after them.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        LatLng startLatLng = new LatLng(start.latitude, start.longitude);
        LatLng endLatLng = new LatLng(end.latitude, end.longitude);
        builder.include(startLatLng);
        builder.include(endLatLng);
        if (points != null && points.size() != 0) {
            for (PassengerStatus.TicketPrintInfoBean.PointsBean pointsBean : points) {
                // Points hold latitude in Y and longitude in X.
                LatLng latLng = new LatLng(pointsBean.getY(), pointsBean.getX());
                builder.include(latLng);
            }
        }

        // Padding in pixels is left, right, top, bottom. On a 1080x1920 screen it is
        // 216/216/320/1066 before the trip and 270/270/320/1066 during it. The large bottom inset
        // pushes the framed area into the upper part of the screen.
        if (!isTripDoing) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(context) / 5, AndroidUtils.getScreenWidth(context) / 5, AndroidUtils.getScreenHeight(context) / 6, (int) (AndroidUtils.getScreenHeight(context) / 1.8)));
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(context) / 4, AndroidUtils.getScreenWidth(context) / 4, AndroidUtils.getScreenHeight(context) / 6, (int) (AndroidUtils.getScreenHeight(context) / 1.8)));
        }

    }

    /**
     * Clears both animation sets and removes both breathing markers, then sets them to null. The
     * next startBreatheAnimation rebuilds the markers, and the pending delayed start sees null and
     * returns.
     */
    public void destroyAnimation() {
        if (animationSet != null) {
            animationSet.cleanAnimation();
            animationSet = null;
        }
        if (animationSetSmall != null) {
            animationSetSmall.cleanAnimation();
            animationSetSmall = null;
        }
        if (breatheSmallMarker != null) {
            breatheSmallMarker.remove();
            breatheSmallMarker = null;
        }
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }

    }

    /**
     * Stops the timer if it is still running; the field keeps the disposed reference.
     */
    public void destroyDisposable() {
        if (infoDisposable != null && !infoDisposable.isDisposed()) {
            infoDisposable.dispose();
        }
    }

    // 创建动画
    public Animation getAnimation(AnimationSet animationSet, int DURATION) {
        // Cleaning acts on the set passed in. Reassigning the parameter below does not reach the
        // caller's field, so callers must store the returned set.
        if (animationSet != null) {
            animationSet.cleanAnimation();
        }

        // True makes the child animations share the set's interpolator.
        animationSet = new AnimationSet(true);
        // Each cycle fades from 30% alpha to transparent while scaling from 0 to 15 times the icon
        // size; a repeat count of -1 repeats forever.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0f);
        alphaAnimation.setDuration(DURATION);
        alphaAnimation.setRepeatCount(-1);
        Animation scaleAnimation = new ScaleAnimation(0.0f, 15.0f, 0.0f, 15.0f);
        scaleAnimation.setDuration(DURATION);
        scaleAnimation.setRepeatCount(-1);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    /**
     * 移除动画
     */
    public void removeCircleAnimation() {
        // Cancelling the small animator after it has started also runs its end listener, which
        // removes smallCircle too; removing it again here covers the case where it never started.
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (smallAnimator != null) {
            smallAnimator.cancel();
        }
        if (smallCircle != null) {
            smallCircle.remove();
        }
        if (mCircle != null) {
            mCircle.remove();
        }

    }

    /**
     * 设置定时器，设置倒计时时间
     *
     * @param context
     * @param startSecond 自定义定时器开始时间
     * @param callRequestId
     */
    public void setInfoWindowMessage(final TaxiRouteActivity context, final int startSecond, String callRequestId) {
        // Drops any running timer before the start time is worked out again.
        if (infoDisposable != null && !infoDisposable.isDisposed()) {
            infoDisposable.dispose();
        }
        //如果第二次进到这里的时候，为了不影响定时器的效果，要把它清空。
        callRequstID = callRequestId;

        //等待时间放在shareperferce里边 ，
        String startTime = PerferenceUtils.getInstance(context).getString("CallTaxiTime" + callRequestId);
        // startSecond is used only when no start time is stored for this id. In that case the
        // current time in milliseconds is saved as the start time.
        int preSecond = startSecond;
        if (startTime == null) {
            PerferenceUtils.getInstance(context).saveString("CallTaxiTime" + callRequestId, String.valueOf(System.currentTimeMillis()));
        } else {
            // A stored start time overrides startSecond with the real elapsed seconds. A start
            // stored 90,500 ms ago gives 90. The cast applies to the millisecond difference before
            // it is divided by 1000.
            long preFormatTime = Long.valueOf(startTime);
            preSecond = (int) (System.currentTimeMillis() - preFormatTime) / 1000;
        }
        final int finalStartSecond = preSecond;
        // Emits 0, 1, 2... with the first value at once and then one per second. Ticks the main
        // thread cannot take in time are dropped, and the handlers below run on the main thread.
        infoDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS // 每1s发射
        )
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread()) // 主线程中显示
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        // sTime is the total waiting seconds; for example 125 gives minute 2 and
                        // second 5 for the display.
                        int minute = (int) ((aLong + finalStartSecond) / 60);
                        int second = (int) ((aLong + finalStartSecond) % 60);
                        final long sTime = aLong + finalStartSecond;
                        // Stays true unless the business type is readable and not 1. Any
                        // exception, such as passengerStatus being null, is swallowed and leaves
                        // it true.
                        boolean isExpress = true;

                        try {
                            if (context.passengerStatus.getTargetBizType() != 1) {
                                isExpress = false;
                            }
                        } catch (Exception e) {

                        }
                        // The two branches differ only in the text shown in the first 60 seconds,
                        // which depends on whether any taxis are listed.
                        if (context.taxiBeanList == null || context.taxiBeanList.size() == 0) {
                            // The bands are 0-60, 61-120, 121-299 and 300 or more seconds.
                            if (sTime <= 60) {
                                context.showWaitMultile("1分钟后将为您扩大通知范围", StringUtil.forMatTime(minute, second), isExpress);
                            } else if (sTime <= 120) {
                                context.showWaitMultile("已扩大通知范围，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                            } else if (sTime < 300) {
                                context.showWaitMultile("已通知附近出租车，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                            } else {
                                // At every exact multiple of 300 the tips dialog is rebuilt.
                                // Between multiples it is rebuilt each second only while
                                // isCanLaterShow is true. That is the case before any tips dialog,
                                // and after an attempt made without window focus.
                                if (sTime % 300 == 0) {
                                    context.showWaitMultile("已通知附近出租车，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                                    showTipsDialog(context);
                                } else {
                                    context.showWaitMultile("已通知附近出租车，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                                    if (isCanLaterShow) {
                                        showTipsDialog(context);
                                    }
                                }
                            }
                        } else {
                            if (sTime <= 60) {
                                context.showWaitMultile("正在通知附近出租车", StringUtil.forMatTime(minute, second), isExpress);
                            } else if (sTime <= 120) {
                                context.showWaitMultile("已扩大通知范围，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                            } else if (sTime < 300) {
                                context.showWaitMultile("已通知附近出租车，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                            } else {
                                // Same timing rules as the no-taxi branch.
                                if (sTime % 300 == 0) {
                                    context.showWaitMultile("已通知附近出租车，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                                    showTipsDialog(context);
                                } else {
                                    context.showWaitMultile("已通知附近出租车，请耐心等候", StringUtil.forMatTime(minute, second), isExpress);
                                    if (isCanLaterShow) {
                                        showTipsDialog(context);

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the cancel confirmation into mDialog without first dismissing a dialog that is
     * already showing there.
     */
    public void showCancelDialog(final TaxiRouteActivity context, final String callRequestId) {
        View taxiTipsView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_overtime_tips, null, false);

        ((TextView) taxiTipsView.findViewById(R.id.tv_title)).setText("取消订单");
        ((TextView) taxiTipsView.findViewById(R.id.tv_content)).setText("正在通知更多的司机，再等一会吧。");
        TextView btnGoOn = (TextView) taxiTipsView.findViewById(R.id.btn_continue);
        final TextView btnCancel = (TextView) taxiTipsView.findViewById(R.id.btn_cancel);

        btnGoOn.setText("再等等");
        btnCancel.setText("取消叫车");
        btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showDialog();
                // The id is parsed as an integer when clicked; a non-numeric id throws
                // NumberFormatException at that point.
                context.mPresenter.cancelCall(Integer.valueOf(callRequestId));
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(context).
                customView(taxiTipsView, false).build();
        // Without window focus the dialog is built but never shown.
        if (context.hasWindowFocus()) {
            mDialog.show();
        }

    }

    /**
     * Any showing mDialog is dismissed, and a new one is built with this view.
     */
    public void showTipsDialog(final TaxiRouteActivity context) {
        View taxiTipsView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_overtime_tips, null, false);

        ((TextView) taxiTipsView.findViewById(R.id.tv_title)).setText("提示");
        ((TextView) taxiTipsView.findViewById(R.id.tv_content)).setText("附近司机较少，是否继续等待？");
        TextView btnGoOn = (TextView) taxiTipsView.findViewById(R.id.btn_continue);
        TextView btnCancel = (TextView) taxiTipsView.findViewById(R.id.btn_cancel);

        // Restarts the timer with startSecond 0. A start time is already stored for callRequstID,
        // so the count carries on from that saved start rather than from 0.
        btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyDisposable();
                setInfoWindowMessage(context, 0, callRequstID);
                mDialog.dismiss();
            }
        });
        // Cancels using the id from passengerStatus, not callRequstID, and leaves the dialog open.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showDialog();
                context.mPresenter.cancelCall(context.passengerStatus.getCallRequestId());

            }
        });
        //如果已有dlg在显示则先关闭
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MaterialDialog.Builder(context).
                customView(taxiTipsView, false).build();
        // If the dialog could not be shown for lack of focus, isCanLaterShow stays true and the
        // timer retries on each following tick.
        if (context.hasWindowFocus()) {
            mDialog.show();
            isCanLaterShow = false;
        } else {
            isCanLaterShow = true;
        }

    }

    // 开始呼吸动画
    public void startBreatheAnimation(AMap aMap, LatLng laLng, int dis, MapView mMapView) {

        // Markers are created when missing, as after destroyAnimation, and reused on later calls,
        // all centered on laLng at zIndex 2.
        if (breatheMarker == null) {
            breatheMarker = aMap.addMarker(new MarkerOptions().position(laLng).zIndex(2).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker)));

        }
        if (breatheSmallMarker == null) {
            breatheSmallMarker = aMap.addMarker(new MarkerOptions().position(laLng).zIndex(2).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_breathemarker)));
            // The second marker stays hidden until its delayed start below.
            breatheSmallMarker.setVisible(false);
        }

        // Both pulses run 5000 ms cycles. The returned set is stored back so destroyAnimation and
        // later calls can clean it.
        animationSet = (AnimationSet) getAnimation(animationSet, 5000);
        breatheMarker.setAnimation(animationSet);
        breatheMarker.startAnimation();

        // Starting the second pulse 2000 ms later keeps the two pulses from overlapping in phase.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroyAnimation may have removed the marker in the meantime.
                if (breatheSmallMarker == null) {
                    return;
                }
                breatheSmallMarker.setVisible(true);
                // Stored back into animationSetSmall for the same reason as animationSet above.
                animationSetSmall = (AnimationSet) getAnimation(animationSetSmall, 5000);
                breatheSmallMarker.setAnimation(animationSetSmall);
                breatheSmallMarker.startAnimation();
            }
        }, 2000);

    }


}
