/*
 * Shows one bus line as a horizontal station strip above a map, with live arrivals for a chosen
 * waiting station and controls for boarding and alighting reminders, favorites and switching
 * direction. onPostCreate reads the line id and direction from the intent and asks
 * ElecLinePresenter for static info. onLineStaticInfoLoad stores the line and its stations, and as
 * soon as a location is known, either then or later in onMyLocationChange,
 * setBusStationAdapterData picks the waiting station and requests real-time and trail data.
 * Presenter callbacks and event-bus messages then update the adapter, the map and the buttons. The
 * screen keeps its state in shared fields: the selected station and index, currentRemindIndex (-1
 * when no boarding reminder is set), and the alighting button's text "取消提醒", which also serves as
 * the flag for an active alighting reminder.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.line;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancleRideEvent;
import net.welnobex.ydbus.bus.event.ConfirmRemindEvent;
import net.welnobex.ydbus.bus.event.HasSetRideEvent;
import net.welnobex.ydbus.bus.event.HasSetRideResponse;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.transport.elecboard.ElecLineRideActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecScheduleActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.RemindStationOptionsAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecLinePresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineView;
import net.welnobex.ydbus.module.transport.elecboardnew.container.ElecContainerMap;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ElecLineView, so the presenter built in createPresenter delivers its results through
 * the overridden on...Load and on...Success methods below, all of which write into the fields
 * declared here.
 */
public class ElecLineNewActivity extends BaseMvpActivity<ElecLinePresenter> implements ElecLineView {

    private final static String TAG = ElecLineNewActivity.class.getSimpleName();

    /**
     * Intent extra key for the Serializable BusLineDetail that onPostCreate reads to get the line
     * id, direction and nearest-station fields.
     */
    public final static String BUS_LINE_DETAIL = "bus_line_detail";

    /**
     * Boolean intent extra. When it is true, the waiting station and the transfer hint come from
     * the App's route design details instead of from location alone.
     */
    public final static String FROM_ROUTE_DESIGN = "from_route_design";

    /**
     * One of the two values setAdadpterBusBigPosition passes to the adapter's setBusBigPosition
     * and stores in nearest_station_type. This one is used when the closest bus is standing at a
     * station.
     */
    public final static int NEAREST_STATION_TYPE_ARRIVED = 0;//最近已到达

    /**
     * The other value, used when the closest bus is between two stations, or when no bus qualifies
     * at all.
     */
    public final static int NEAREST_STATION_TYPE_UNARRIVED = 1;//最近未到达

    @BindView(net.welnobex.ydbus.R.id.elec_near_map)
    TextureMapView tvMap;

    @BindView(R.id.elec_line_tv_fare)
    TextView mTvFare;

    @BindView(net.welnobex.ydbus.R.id.elec_line_station_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.elec_line_tv_station)
    TextView mTvStation;

    @BindView(R.id.elec_line_start_station)
    TextView mTvStartStation;

    @BindView(R.id.elec_line_end_station)
    TextView mTvEndStation;

    @BindView(R.id.elec_line_tv_more_bus)
    TextView elecLineTvMoreBus;

    @BindView(R.id.elec_line_tv_same_line)
    TextView elecLineTvSameLine;

    @BindView(R.id.elec_line_iv_direction_change)
    ImageView elecLineIvDirectionChange;

    @BindView(R.id.elec_line_refresh)
    View elecLineRefresh;

    private LinearLayoutManager mLayoutManager;

    private ElecContainerMap mElecContainerMap;

    private ELecLineNewAdapter mLineAdapter;

    /**
     * Station-count gap between the selected station and the nearest bus that is standing at a
     * station at or before it. 10000 is a sentinel above any real gap, and
     * setAdadpterBusBigPosition restores it on every pass.
     */
    private int offSet_arrived = 10000;

    /**
     * Same sentinel gap for the nearest bus that is between stations and still before the selected
     * station.
     */
    private int offSet_unarrived = 10000;

    /**
     * Station index of the nearest standing bus found in the last pass, or -1 when none qualified.
     */
    private int nearest_bus_arrived_position = -1;

    /**
     * Station index the nearest moving bus departed from, or -1 when none qualified.
     */
    private int nearest_bus_unarrived_position = -1;

    /**
     * The waiting station. selectItemStation, setBusStationAdapterData, the route-design path
     * (setWaitStation) and station taps all write it, and real-time loads, schedule, same-station
     * lookup and reminders all read it.
     */
    private BusStation currentSelectStation;

    /**
     * Position of currentSelectStation in mBusStations. setWaitStation sets only the station, so
     * this index is brought in line later by setBusStationAdapterData.
     */
    private int currentSelectIndex;

    private String mLineId;

    private String mDirection;

    /**
     * Detail returned by the presenter's static load, replaced on every load. The code stamps the
     * waiting station, direction and favorite type onto it before it goes to saving, reminder and
     * trail calls.
     */
    private BusLineDetail mBusLineDetail;

    /**
     * Detail passed in through the intent. It is kept only as the source of nearStationName and
     * nearStationId, which are copied onto mBusLineDetail.
     */
    private BusLineDetail mdetail;

    /**
     * True once the stations have been bound to a location-based index. This stops later location
     * updates from re-selecting a station. Each static load resets it.
     */
    private boolean isLoadLineTrailInfo;

    private List<BusStation> mBusStations;

    private List<RealTimeBus> mRealTimeBuses;

    @BindView(R.id.elec_line_show_bnt)
    View mShowBntLy;

    @BindView(R.id.tv_station_left_selected)
    TextView mStationSelectLeft;

    @BindView(R.id.tv_station_right_selected)
    TextView mStationSelectRight;

    @BindView(R.id.elec_line_point_ly)
    View mShowPointLy;

    /**
     * Station strip height, measured on the first call to setBusStationAdapterData and reused. -1
     * means not yet measured.
     */
    private int mStationListHeight = -1;

    @BindView(R.id.elec_scall_ly)
    View mScolly;

    @BindView(R.id.elec_alarm_ly)
    View mAlarmLy;

    @BindView(R.id.design_bus_paths_bottom_sheet_nestrd)
    NestedScrollView mNestedScrollView;

    /**
     * Index of the station with a boarding reminder, or -1 for none. It drives the boarding button
     * state, the arrival alert in getRealTimeItem and the exit confirmation.
     */
    private int currentRemindIndex = -1;

    /**
     * Reminder option count sent to the adapter's setRemindIndex together with currentRemindIndex.
     * It is reset to 0 each time the option dialog opens.
     */
    private int mRemindStationNum = 0;

    @BindView(R.id.alarm_time_close)
    TextView mCloseAlarm;

    @BindView(R.id.alarm_station_name)
    TextView mAlarmName;

    private CountDownTimer countDownTimer;

    /**
     * Arms the alighting alert. onTakeBusResponse sets it to true whenever it does not alert.
     * Launching the ride screen clears it, so the first response after that only re-arms it.
     */
    private boolean isFirst;

    private Dialog mRemindOptionDialog;

    /**
     * Position picked in the reminder option dialog. The last position means delete, every other
     * position means add with that option.
     */
    private int currentSelectOption = 0;//上车提醒的选项

    @BindView(R.id.elec_line_real_time_bus_container)
    LinearLayout mRealTimeBusContainer;

    /**
     * Keeps the alighting alert from stacking. It stays set until the dialog button or
     * resetRimindDownText clears it.
     */
    private boolean isShowDownDialog = false;  //下车提醒弹出框

    /**
     * Keeps the boarding arrival alert to one dialog, vibration and speech per reminder.
     * onRemindSetSucess clears it.
     */
    private boolean isShowUpDialog = false;  //上车提醒弹出框

    /**
     * Read from the "key_biz_type" extra, defaulting to 0. Every presenter call derives its two
     * feeder flags by comparing this value with FEEDER_BUS and FEEDER_PARK.
     */
    private int bizType; //业务类型

    @BindView(R.id.elec_button_container)
    LinearLayout mElecButtonContainer;

    @BindView(R.id.elec_line_tv_leave_alram)
    TextView elecLineTvLeaveAlram;

    /**
     * Records which nearest-bus type setAdadpterBusBigPosition last sent to the adapter.
     */
    private int nearest_station_type;

    @BindView(R.id.elec_line_tv_arrived_alarm)
    TextView elecLineTvArrivedAlarm;

    @BindView(R.id.elec_line_tv_collect)
    TextView elecLineTvCollect;

    /**
     * Speaks through the shared SystemTTS instance that onCreate obtains and onDestroy destroys.
     */
    private void SpeakStr(String str) {
        SystemTTS.getInstance(this).SpeakText(str);
    }

    /**
     * Fills the reminder option dialog: station name, a 3-column grid of options from
     * R.array.remind_options, and confirm/cancel handlers. An empty BusStation stands in for a
     * null selection so that reading stationName does not throw.
     */
    private void initDialogContentView(View rootView) {
        if (currentSelectStation == null) {
            currentSelectStation = new BusStation();
        }

        TextView mTvStationName = (TextView) rootView.findViewById(R.id.dialog_remind_choose_tv_station);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dialog_remind_choose_rv_options);
        TextView btnConfirm = (TextView) rootView.findViewById(R.id.dialog_remind_choose_tv_confirm);
        TextView btnCancel = (TextView) rootView.findViewById(R.id.dialog_remind_choose_tv_cancel);

        mTvStationName.setText(currentSelectStation.stationName);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        final String[] optionsStr = getResources().getStringArray(R.array.remind_options);

        RemindStationOptionsAdapter adapter = new RemindStationOptionsAdapter(optionsStr);
        adapter.setOnOptionSelectListener(new RemindStationOptionsAdapter.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int position) {
                // Keeps mRemindStationNum equal to the picked option so that onRemindSetSucess can
                // pass it to the adapter.
                currentSelectOption = position;
                mRemindStationNum = currentSelectOption;
            }
        });
        adapter.setEnableRemindStation(currentSelectIndex + 1);
        adapter.setHasSetRemindIndex(currentRemindIndex);

        recyclerView.setAdapter(adapter);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemindOptionDialog != null && mRemindOptionDialog.isShowing()) {
                    mRemindOptionDialog.dismiss();
                }

                // Every option except the last adds a reminder with its position as the option.
                // The last option deletes. For example, with four options, positions 0 to 2 add
                // and position 3 deletes.
                if (currentSelectOption < optionsStr.length - 1) {
                    //添加提醒
                    if (mAlarmLy.getVisibility() == View.GONE) {
                        // mBusLineDetail must already be loaded here. The result comes back
                        // through onRemindSetSucess.
                        mPresenter.addStationRemind(mBusLineDetail.getLineIdWithDir(), currentSelectOption, currentSelectIndex,
                                bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                    }
                } else {
                    //删除提醒
                    mPresenter.deleteRemind(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemindOptionDialog != null && mRemindOptionDialog.isShowing()) {
                    mRemindOptionDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a fresh bottom dialog on every click instead of reusing the previous one.
     */
    private void setClickRemind(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rootView = View.inflate(ElecLineNewActivity.this, R.layout.dialog_remind_choose, null);
                initDialogContentView(rootView);
                mRemindOptionDialog = new Dialog(ElecLineNewActivity.this, R.style.BottomDialog);
                mRemindOptionDialog.setCanceledOnTouchOutside(true);
                mRemindOptionDialog.setContentView(rootView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Window dialogWindow = mRemindOptionDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);

                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0;
                    // Setting y to the display height, with full width and wrapped height, places
                    // the window at the bottom of the screen.
                    lp.y = getWindowManager().getDefaultDisplay().getHeight();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    mRemindOptionDialog.onWindowAttributesChanged(lp);
                }
                // The selection is reset before showing, so a choice from an earlier dialog never
                // carries over into a confirm.
                currentSelectOption = 0;
                mRemindStationNum = 0;
                mRemindOptionDialog.show();
            }
        });
    }

    private void setClickSchedule(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schedule screen needs the line, the waiting station and a non-empty
                // direction. Otherwise the click does nothing.
                if (mBusLineDetail != null && currentSelectStation != null && ValidateUtils.isNotEmptyText(mDirection)) {
                    ElecScheduleActivity.launch(ElecLineNewActivity.this, mBusLineDetail, currentSelectStation, mDirection);
                }
            }
        });
    }

    private void setSameStationLine(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the station screen for the waiting station, passing bizType through.
                if (currentSelectStation != null) {
                    ElecStationActivity.launch(ElecLineNewActivity.this, currentSelectStation,bizType);
                }
            }
        });
    }

    /**
     * 设置上车提醒图标
     */
    private void setArrivedAlarm(int id) {
        // Puts the given drawable above the boarding button's text. The color and text are set
        // separately by callers.
        Drawable topDrawable = getResources().getDrawable(id);
        elecLineTvArrivedAlarm.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
    }

    /**
     * Wires the station strip, every button and the map. ButterKnife must already have bound the
     * views, and tvMap.onCreate must already have run, because initMap is called here.
     */
    private void initView() {
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLineAdapter = new ELecLineNewAdapter();
        mLineAdapter.setOnItemClickListener(new ELecLineNewAdapter.OnItemClickListener() {
            @Override
            public void onStationClick(BusStation station, int position) {
                // Station coordinates go through bd2gd before any map marker is placed. Every
                // marker call in this class follows the same rule.
                LatLng wgPoint = mElecContainerMap.bd2gd(station.lat, station.lng);
                mElecContainerMap.addStationTextMarker(wgPoint, station.stationName);
                mElecContainerMap.addselectSatationMarker(wgPoint);
                selectItemStation(station, position);
            }

            @Override
            public void onStationTransformClick(RouteDesignDetail detail) {
                // A transfer tap opens a new instance of this screen for the transfer line, in
                // route-design mode, carrying only the line id and direction. That instance loads
                // everything else itself.
                if (detail != null && ValidateUtils.isNotEmptyText(detail.direction) && ValidateUtils.isNotEmptyText(detail.lineId)) {
                    BusLineDetail busLineDetail = new BusLineDetail();
                    busLineDetail.lineId = detail.lineId;
                    busLineDetail.direction = detail.direction;
                    launchFromRouteDesign(ElecLineNewActivity.this, busLineDetail,bizType);
                }
            }
        });
        mRecyclerView.setAdapter(mLineAdapter);

        // The point layout is shown only for the two feeder business types and otherwise keeps its
        // layout default.
        if(bizType == BizTypeEnum.FEEDER_BUS.getType()||bizType == BizTypeEnum.FEEDER_PARK.getType()){
            mShowPointLy.setVisibility(View.VISIBLE);
        }

        RxView.clicks(mCloseAlarm)
                .throttleFirst(500, TimeUnit.MICROSECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        // Closing by hand hides the banner and cancels the countdown, so onFinish
                        // never runs for it.
                        mAlarmLy.setVisibility(View.GONE);
                        destroyDownTime();

                    }
                });

        RxView.clicks(elecLineRefresh)
                .throttleFirst(500, TimeUnit.MICROSECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        // Refresh reloads real-time info only once a station, line id and
                        // direction all exist.
                        if (currentSelectStation != null && ValidateUtils.isNotEmptyText(mLineId)
                                && ValidateUtils.isNotEmptyText(mDirection)) {
                           mPresenter.loadRealTimeInfo(currentSelectStation, mLineId, mDirection,
                                   bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        }
                    }
                });

        //切换上下行
        RxView.clicks(elecLineIvDirectionChange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        // Toggles between "01" and "02". Any other value, including null, becomes
                        // "01". The static reload that follows rebuilds the header, stations and
                        // selection through onLineStaticInfoLoad.
                        if ("01".equals(mDirection)) {
                            mDirection = "02";
                        } else {
                            mDirection = "01";
                        }
                        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
                            mPresenter.loadLineStaticInfo(mLineId, mDirection, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        }
                    }
                });

        //收藏
        RxView.clicks(elecLineTvCollect)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Ignored until static info has loaded, because the dialog starts from
                        // mBusLineDetail.favoriteType.
                        if (mBusLineDetail == null) return;

                        DialogUitls.showChangeFavoirteDialog(ElecLineNewActivity.this, new DialogUitls.OnTypeSelectListener() {
                            @Override
                            public void onTypeChange(int type) {
                                setFavorite(type);
                                // The near-station fields come from the intent detail, since the
                                // presenter's detail may lack them.
                                mBusLineDetail.nearStationName = mdetail.nearStationName;
                                mBusLineDetail.nearStationId = mdetail.nearStationId;
                                mBusLineDetail.favoriteType = type;
                                if (currentSelectStation != null) {
                                    mBusLineDetail.waitStationName = currentSelectStation.stationName;
                                    try {
                                        // The waiting station is stored both by name and as UTF-8
                                        // JSON bytes. UTF-8 is a charset every Java runtime must
                                        // support, so the empty catch is not expected to run.
                                        mBusLineDetail.waitStationStr = GsonUtils.toJson(currentSelectStation).getBytes("utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                }
                                mPresenter.saveFavpriteType(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                            }
                        }, mBusLineDetail.favoriteType);
                    }
                });

        //下车提醒
        RxView.clicks(elecLineTvLeaveAlram)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        if (mBusLineDetail != null && currentSelectStation != null) {
                            // The button text itself records whether an alighting reminder is
                            // active. Tapping while it reads "取消提醒" cancels locally and tells
                            // other listeners through CancleRideEvent.
                            if (elecLineTvLeaveAlram.getText().toString().equals("取消提醒")) {//取消提醒
                                resetRimindDownText();
                                BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
                                toastMessage("关闭下车提醒");
                            } else {
                                // Clearing isFirst makes the next TakeBusResponse only re-arm the
                                // alert rather than show it.
                                isFirst = false;
                                ElecLineRideActivity.launch(ElecLineNewActivity.this, mBusLineDetail, currentSelectStation, bizType, currentRemindIndex);
                            }
                        }

                    }
                });

        setSameStationLine(elecLineTvSameLine);
        setClickSchedule(elecLineTvMoreBus);

        //到站提醒

        RxView.clicks(elecLineTvArrivedAlarm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        // Toggles the boarding reminder. With none set, it adds one with option 0
                        // unless the selected station is the adapter's alighting station. With one
                        // set, it deletes it.
                        if (currentRemindIndex == -1) {
                            //上车站点不能与下车站点相同
                            if (currentSelectIndex == mLineAdapter.getCurrentRemindDownIndex()) {
                                toastMessage("上车站点不能与下车站点相同");
                            } else {
                                //直接提交上车提醒
                                if (mAlarmLy.getVisibility() == View.GONE) {
                                    // The same banner guard as the dialog path applies, so no add
                                    // is sent while the 5-second banner is showing.
                                    mPresenter.addStationRemind(mBusLineDetail.getLineIdWithDir(), 0, currentSelectIndex,
                                            bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                                }
                            }
                        } else {
                            mPresenter.deleteRemind(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        }
                    }
                });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll re-checks whether the selected station has left the visible range,
                // to show or hide the jump-back labels.
                switchLeftOrRightBnt();
            }
        });

        mStationSelectLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both side labels scroll back to the selected station, so either one returns the
                // strip to the same place.
                mRecyclerView.smoothScrollToPosition(currentSelectIndex);
            }
        });

        mStationSelectRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.smoothScrollToPosition(currentSelectIndex);
            }
        });

        // Map container subclass that links map events back to this screen. changeStation handles
        // a station picked on the map, and onMyLocationChange handles a location fix.
        mElecContainerMap = new ElecContainerMap() {
            @Override
            protected void changeStation(BusStation stop) {
                super.changeStation(stop);

                mElecContainerMap.addStationTextMarker(bd2gd(stop.lat, stop.lng), stop.stationName);

                mElecContainerMap.addselectSatationMarker(bd2gd(stop.lat, stop.lng));

                // Matches the picked stop by stationdId and routes it through selectItemStation,
                // so map and list selections update the same state. The adapter is then rebound
                // with the new index.
                for (int i = 0; i < mBusStations.size(); i++) {
                    mBusStations.get(i).isSelected = true;
                    if (stop.stationdId.equals(mBusStations.get(i).stationdId)) {
                        mBusStations.get(i).isSelected = true;
                        stop.isSelected = true;
                        selectItemStation(stop, i);
                    }
                }
                mLineAdapter.setBusStations(mBusStations, currentSelectIndex, mDirection);
                switchLeftOrRightBnt();
            }

            @Override
            public void onMyLocationChange(Location location) {
                super.onMyLocationChange(location);
                // Binds only while static info is loaded and the location-based binding has not
                // happened yet. Together with the check in onLineStaticInfoLoad, whichever of
                // location or station data arrives second triggers setBusStationAdapterData.
                if (location != null && !isLoadLineTrailInfo && mBusStations != null) {
                    mElecContainerMap.location();
                    int index = getMinDistanceStationIndex(mElecContainerMap.getCurLocation());
                    setBusStationAdapterData(index);
                }
            }
        };
        mElecContainerMap.initMap(tvMap, this, false);
        mElecContainerMap.initScrollViewSetting(mNestedScrollView, mShowBntLy);
    }

    /**
     * 获取当前选中站点的下标，没有选中站点时取离定位最近的站点下标
     */
    private int getMinDistanceStationIndex(LatLng mCurLocation) {
        int index = -1;
        if (currentSelectStation != null) {
            for (int i = 0; i < mBusStations.size(); i++) {
                if (mBusStations.get(i).stationName.equals(currentSelectStation.stationName)) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            // With no selection and no location, the first station is used.
            if (mCurLocation == null) return 0;
            index = 0;
            double min = -1;
            for (int i = 0; i < mBusStations.size(); i++) {
                BusStation station = mBusStations.get(i);
                LatLng latLng = mElecContainerMap.bd2gd(station.lat, station.lng);
                double distance = AMapUtils.calculateLineDistance(latLng, mCurLocation);
                // Uses straight-line distance after converting coordinates. Because the test is
                // <=, ties go to the later station. For example, distances 300, 120 and 120 give
                // index 2. An empty list returns 0.
                if (distance <= min || min == -1) {
                    min = distance;
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Shows a label pointing back to the selected station when it has scrolled out of view, and
     * hides both labels when it is near the visible range.
     */
    private void switchLeftOrRightBnt() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        View firstItemView = layoutManager.findViewByPosition(firstItem);

        // Left case: the selected index is before the first fully visible item. For example, with
        // firstItem 5 and selected index 3, the left label shows, but only while that first view's
        // left edge is under half its width.
        if (currentSelectIndex + 1 <= firstItem) {
            if (firstItemView != null) {
                if (firstItemView.getLeft() < firstItemView.getWidth() / 2) {
                    if (currentSelectStation != null && currentSelectStation.stationName != null) {
                        mStationSelectLeft.setText(ShuttleUtil.getStopName(currentSelectStation.stationName));
                        mStationSelectLeft.setVisibility(View.VISIBLE);
                        mStationSelectRight.setVisibility(View.GONE);
                    } else {
                        mStationSelectLeft.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Right case: the selected index is at least two past the last fully visible item.
            // With lastItem 8, index 10 shows the right label and index 9 hides both labels.
            if (currentSelectIndex - lastItem >= 2) {
                if (currentSelectStation != null && currentSelectStation.stationName != null) {
                    mStationSelectRight.setText(ShuttleUtil.getStopName(currentSelectStation.stationName));
                    mStationSelectRight.setVisibility(View.VISIBLE);
                    mStationSelectLeft.setVisibility(View.GONE);
                } else {
                    mStationSelectRight.setVisibility(View.GONE);
                }
            } else {
                mStationSelectRight.setVisibility(View.GONE);
                mStationSelectLeft.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 选择站点选择，设置上下文
     */
    private void selectItemStation(BusStation stop, int position) {
        currentSelectStation = stop;
        currentSelectIndex = position;

        mBusLineDetail.lineId = mLineId;
        mBusLineDetail.direction = mDirection;
        mBusLineDetail.waitStationName = stop.stationName;
        mBusLineDetail.nearStationName = mdetail.nearStationName;
        mBusLineDetail.nearStationId = mdetail.nearStationId;
        mBusLineDetail.waitStation = stop;

        // The jump labels are hidden because the new selection is now the reference point. The
        // next scroll recomputes them.
        mStationSelectRight.setVisibility(View.GONE);
        mStationSelectLeft.setVisibility(View.GONE);
        if(bizType == BizTypeEnum.FEEDER_PARK.getType()){
            mBusLineDetail.favoriteType = BusLineModel.getsInstance().getParkBusFavoriteType(mBusLineDetail);
            BusLineModel.getsInstance().saveAddParkBusLineOpenTimes(mBusLineDetail);
        }else if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
            mBusLineDetail.favoriteType = BusLineModel.getsInstance().getFeederFavoriteType(mBusLineDetail);
            BusLineModel.getsInstance().saveAddFeederLineOpenTimes(mBusLineDetail);
        }else {
            mBusLineDetail.favoriteType = BusLineModel.getsInstance().getFavoriteType(mBusLineDetail);
            BusLineModel.getsInstance().saveAddLineOpenTimes(mBusLineDetail);
        }

        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
            mPresenter.loadRealTimeInfo(currentSelectStation, mLineId, mDirection,
                    bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
    }

    /*=========================================================================
    **
    **         LifeCycle
    **
    ==========================================================================*/

    public static void launch(Context context, BusLineDetail busLineDetail) {
        // Starts this screen without a business type, so onCreate falls back to 0 for bizType.
        Intent intent = new Intent(context, ElecLineNewActivity.class);
        intent.putExtra(ElecLineNewActivity.BUS_LINE_DETAIL, busLineDetail);
        context.startActivity(intent);
    }

    public static void launch(Context context, BusLineDetail busLineDetail,int bizType) {
        // Passes bizType under "key_biz_type", the key onCreate reads.
        Intent intent = new Intent(context, ElecLineNewActivity.class);
        intent.putExtra(ElecLineNewActivity.BUS_LINE_DETAIL, busLineDetail);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }


    public static void launchFromRouteDesign(Context context, BusLineDetail busLineDetail) {
        // Route-design launch without a business type. bizType falls back to 0.
        Intent intent = new Intent(context, ElecLineNewActivity.class);
        intent.putExtra(ElecLineNewActivity.BUS_LINE_DETAIL, busLineDetail);
        intent.putExtra(ElecLineNewActivity.FROM_ROUTE_DESIGN, true);
        context.startActivity(intent);

    }

    public static void launchFromRouteDesign(Context context, BusLineDetail busLineDetail,int bizType) {
        // Route-design launch that also keeps the business type. Transfer taps inside this screen
        // use this variant.
        Intent intent = new Intent(context, ElecLineNewActivity.class);
        intent.putExtra(ElecLineNewActivity.BUS_LINE_DETAIL, busLineDetail);
        intent.putExtra("key_biz_type", bizType);
        intent.putExtra(ElecLineNewActivity.FROM_ROUTE_DESIGN, true);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binding and tvMap.onCreate must both run before initView, which uses the
        // bound views and starts the map. bizType must also be read first, because initView checks
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_line_new);
        // Obtains the shared TTS instance up front, so the same instance serves SpeakStr and is
        // the one released in onDestroy.
        SystemTTS.getInstance(this);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        ButterKnife.bind(this);

        isShowDownDialog = false;
        isShowUpDialog = false;


        bizType = getIntent().getIntExtra("key_biz_type", 0);
        LogUtils.d("KEY_BIZ_TYPE", "bizType = " + bizType);

        tvMap.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on every start. The resulting fix reaches onMyLocationChange,
        // which may bind the stations.
        requestLocationWithCheck();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen refreshes arrivals for the current waiting station, once one
        // exists.
        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection) && currentSelectStation != null) {
            mPresenter.loadRealTimeInfo(currentSelectStation, mLineId, mDirection, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
        // Posts HasSetRideEvent to ask for the current alighting reminder. The answer arrives in
        // onHasSetResponse.
        if (ValidateUtils.isNotEmptyText(mLineId)) {
            //请求接当前乘坐的下车站点
            BusProvider.getDefaultBus().post(new HasSetRideEvent());
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A missing or wrong extra throws here and is swallowed. mLineId then stays null and
        // nothing is loaded.
        try {
            BusLineDetail busLineDetail = (BusLineDetail) getIntent().getSerializableExtra(ElecLineNewActivity.BUS_LINE_DETAIL);
            mdetail = busLineDetail;
            mLineId = busLineDetail.lineId;
            mDirection = busLineDetail.direction;
        } catch (Exception e) {
        }
        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
            mPresenter.loadLineStaticInfo(mLineId, mDirection, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
    }

    /**
     * Receives ride progress from the event bus. The alighting alert fires only when the response
     * asks for it, the alert is armed and none is already showing. Any other response with a body
     * re-arms the alert.
     */
    @Subscribe
    public void onTakeBusResponse(TakeBusResponse response) {
        TakeBusResponse.Body body = response.data;
        if (body != null) {
            if (body.shouldRemid && isFirst && !isShowDownDialog) {
                isShowDownDialog = true;
                DialogUitls.showOneBntDialog(ElecLineNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowDownDialog = false;
                    }
                }, "请准备下车", mLineId + "路 即将到达" + mBusStations.get(mLineAdapter.getCurrentRemindDownIndex()).stationName + "，请您准备下车", "我知道了");
                // After alerting, the alighting reminder is cleared here and CancleRideEvent tells
                // other listeners, so the alert does not repeat.
                resetRimindDownText();
                BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
            } else {
                isFirst = true;
            }
        }
    }

    @Subscribe
    public void onHasSetResponse(HasSetRideResponse response) {
        // Applies only to a reminder on this screen's line id. A reminder on another line, or none
        // at all, resets the alighting button.
        if (response.isHasSet() && !TextUtils.isEmpty(mLineId) && mLineId.equals(response.getBusLineDetail().lineId)) {
            //当前线路绘制下车的图标
            elecLineTvLeaveAlram.setTextColor(getResources().getColor(R.color.new_primary_blue));
            elecLineTvLeaveAlram.setText("取消提醒");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_elec_line_leave_alarm_blue);
            elecLineTvLeaveAlram.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);

            //设置下车时 站点选中效果
            BusStation station = response.getOffStation();
            // Marks the off station in the strip by stationdId. If several stations share the id,
            // the last one wins. Needs mBusStations to be loaded.
            for (int i = 0; i < mBusStations.size(); i++) {
                if (station.stationdId.equals(mBusStations.get(i).stationdId)) {
                    mLineAdapter.setRemindDownIndex(i);
                }
            }
        } else {
            resetRimindDownText();
        }
    }

    @Subscribe
    public void onRemindConfirmEvent(ConfirmRemindEvent event) {
        // A confirmed reminder event is handled like a successful delete, resetting the boarding
        // reminder state.
        onDeleteRemindSuccess();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the presenter.
        getPresenter().onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open option dialog so it does not outlive the activity window. The timer,
        // TTS and map are then released before super.onDestroy.
        if(mRemindOptionDialog!=null&&mRemindOptionDialog.isShowing()){
            mRemindOptionDialog.dismiss();
        }

        destroyDownTime();
        SystemTTS.getInstance(this).destroy();
        mElecContainerMap.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void requestLocation() {
        // Behaves exactly like the base class.
        super.requestLocation();
    }

    /**
     * Nulls the timer after cancelling, so repeated calls from close, finish and destroy do
     * nothing.
     */
    private void destroyDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 取消下车提醒的文字和气泡
     */
    private void resetRimindDownText() {
        // Returns the alighting button to its "下车提醒" text and gray icon. Since other code compares
        // this text with "取消提醒", this call is what marks the alighting reminder as inactive.
        mLineAdapter.setRemindDownIndex(-1);
        elecLineTvLeaveAlram.setTextColor(getResources().getColor(R.color.gray_666666));
        elecLineTvLeaveAlram.setText("下车提醒");

        isShowDownDialog = false;
        Drawable topDrawable = getResources().getDrawable(R.drawable.icon_elec_line_leave_alarm);
        elecLineTvLeaveAlram.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
    }

    /**
     * 5秒倒计时，关闭
     */
    private void starTimeDown() {
        mCloseAlarm.setText("关闭");
        countDownTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                mCloseAlarm.setText("关闭");
                destroyDownTime();
                mAlarmLy.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void onFavoriteTypeLoad(int favoriteType) {
        // Favorite type refreshed by the presenter. It updates the icon, and mBusLineDetail when
        // it exists, so the next favorite dialog starts from it.
        setFavorite(favoriteType);
        if (mBusLineDetail != null) {
            mBusLineDetail.favoriteType = favoriteType;
        }
    }

    @Override
    public void onLineStaticInfoLoad(BusLineDetail data) {
        // Builds the header and stores the line. A null result leaves the screen unchanged.
        if (data == null) return;
        mTvStation.setText(StringUtils.setLineNameLu(data.lineName));
        Paint tp = mTvStartStation.getPaint();
        tp.setFakeBoldText(true);
        tp = mTvEndStation.getPaint();
        tp.setFakeBoldText(true);

        mTvStartStation.setText(data.startStation);
        mTvEndStation.setText(data.endStation);
        // Header text is assembled only from the fields that are present. For example, with fare
        // "2" and an org, the tail reads "票价 2元 " followed by the org.
        StringBuilder sb = new StringBuilder();
        if (ValidateUtils.isNotEmptyText(data.startTime)) {
            sb.append("首 ").append(StringUtils.getHHmmFromDate(data.startTime)).append(" ");
        }
        if (ValidateUtils.isNotEmptyText(data.endTime)) {
            sb.append("末 ").append(StringUtils.getHHmmFromDate(data.endTime)).append(" ");
        }
        if (ValidateUtils.isNotEmptyText(data.fare)) {
            sb.append("票价").append(" ").append(data.fare + "元");
        }
        if (ValidateUtils.isNotEmptyText(data.org)) {
            sb.append(" ");
            sb.append(data.org);
        }
        mTvFare.setText(sb.toString());
        // Direction switching is offered only when running_mode is "2" and the type is not
        // FEEDER_PARK. INVISIBLE keeps the icon's space in the layout.
        if ("2".equals(data.running_mode) && bizType != BizTypeEnum.FEEDER_PARK.getType()) {
            elecLineIvDirectionChange.setVisibility(View.VISIBLE);
        } else {
            elecLineIvDirectionChange.setVisibility(View.INVISIBLE);
        }

        //设置收藏
        setFavorite(data.favoriteType);

        // Replaces the detail and station list. All later selection and reminder writes go to this
        // new object.
        mBusLineDetail = data;
        mBusStations = data.busStations;
        //从路线设计进入
        if (getIntent().getBooleanExtra(ElecLineNewActivity.FROM_ROUTE_DESIGN, false)) {
            // Sets currentSelectStation before the index lookup, so getMinDistanceStationIndex
            // matches the route-design start station by name.
            setWaitStation();
        }
        // Binds right away when a location is already known. Otherwise the flag stays false and
        // onMyLocationChange does the binding later.
        isLoadLineTrailInfo = false;
        if (mElecContainerMap.getCurLocation() != null) {
            isLoadLineTrailInfo = true;
            int index = getMinDistanceStationIndex(mElecContainerMap.getCurLocation());
            setBusStationAdapterData(index);
        }

        //初始化虚拟站
        if (ValidateUtils.isNotEmptyList(data.virtualBusStations)) {
            mElecContainerMap.addMapYellowPoinMarker(data.virtualBusStations);
        }

        //初始化地铁口
        if (ValidateUtils.isNotEmptyList(data.metroStations)) {
            mElecContainerMap.addMapSubWayaPoinMarker(data.metroStations);
        }

        // The presenter answers through onFavoriteTypeLoad.
        mPresenter.refreshFavoriteType(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
    }

    /**
     * Puts the drawable above the favorite button's text.
     */
    private void setCollectType(int id) {
        Drawable topDrawable = getResources().getDrawable(id);
        elecLineTvCollect.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
    }

    //设置收藏状态
    private void setFavorite(int favoriteType) {
        elecLineTvCollect.setTextColor(getResources().getColor(R.color.new_primary_blue));
        switch (favoriteType) {
            case 1:
                setCollectType(R.drawable.icon_trans_favorite_slected_new);
                break;
            case 2:
                setCollectType(R.drawable.icon_trans_favorite_home_selected_new);
                break;
            case 3:
                setCollectType(R.drawable.icon_trans_favorite_office_selected_new);
                break;
            default:
                elecLineTvCollect.setTextColor(getResources().getColor(R.color.gray_666666));
                setCollectType(R.drawable.icon_elec_line_collect);
                break;
        }
    }

    /**
     * Pushes buses and polylines to the strip and traffic to the map, recomputes the highlighted
     * bus, then asks for the saved boarding reminder, which arrives in onHasSetRemindStationLoad.
     * mBusLineDetail must be loaded.
     */
    @Override
    public void onRealTimeBusLoad(final List<RealTimeBus> realTimeBuses, List<String> polyLines, List<Traffic> nodeTraffics) {
        mLineAdapter.setRealTimeBus(realTimeBuses, polyLines);
        mElecContainerMap.setNodeTraffics(nodeTraffics);

        //计算公交车的位置,已到达，未到达
        setAdadpterBusBigPosition(realTimeBuses);

        mPresenter.loadHasRemindSetStation(mBusLineDetail.getLineIdWithDir(),
                bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        mElecContainerMap.setRealTimeBusLoad(realTimeBuses);
    }

    /**
     * 展示最近两辆车的实时信息
     */
    private void setCompleteRealTimeContent(List<RealTimeBus> realTimeBuses) {
        mRealTimeBusContainer.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_bus_new, mRealTimeBusContainer, false);
        LinearLayout container = view.findViewById(R.id.elec_line_real_time_bus_item_container);
        if (ValidateUtils.isEmptyList(realTimeBuses)) {
            container.addView(getWaitForSendItem(container));
            container.addView(LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_item, container, false));
        } else {
            container.addView(getRealTimeItem(realTimeBuses.get(0), container, 0));
            if (realTimeBuses.size() >= 2) {
                container.addView(getRealTimeItem(realTimeBuses.get(1), container, 1));
            } else {
                container.addView(LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_item, container, false));
            }
        }
        mRealTimeBusContainer.addView(view);
    }

    private View getHoriDivider() {
        View line = new View(ElecLineNewActivity.this);
        // A 1-pixel-wide, 38.4dp-tall gray divider, centered vertically in its row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, DimensionUtils.dip2px(ElecLineNewActivity.this, 38.4f));
        lp.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(lp);
        line.setBackgroundColor(getResources().getColor(R.color.new_divider_gray));
        return line;
    }

    private View getWaitForSendItem(LinearLayout parentView) {
        View view = LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_item, parentView, false);
        TextView tvTime = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView tvDis = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);
        // Placeholder used when no bus is on the way. The distance line is hidden.
        tvTime.setText(R.string.wait_for_start);
        tvDis.setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds one arrival item. index is the bus's position in the list, and only index 0 may
     * delete an arrived reminder.
     */
    private View getRealTimeItem(RealTimeBus data, LinearLayout parentView, final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_item, parentView, false);
        TextView tvTime = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView tvDis = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);
        ImageView mImageView = view.findViewById(R.id.elec_line_signal);
        if (data.distanceStations == 0) {
            tvTime.setTextSize(18);
            tvTime.setTextColor(getResources().getColor(R.color.red_FF5C32));
            tvTime.setText(R.string.has_arrive);
            tvDis.setVisibility(View.GONE);
            // When the first bus is already at the station, a boarding reminder is no longer
            // needed, so it is deleted. The deletion ends in onDeleteRemindSuccess.
            if (index == 0) {
                if (currentRemindIndex >= 0) {// 删除已经到达的站点上车提醒
                    mPresenter.deleteRemind(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                }
            }
        } else {
            String content;
            // Rounds seconds to minutes. Up to 30 s shows "30秒". Otherwise the whole minutes are
            // taken, plus 1 when the leftover exceeds 5 s. For example, 125 s gives 2, 126 s gives
            // 3 and 45 s gives 1.
            int min = data.distanceTime / 60;
            if (data.distanceTime <= 30) { //小于30秒，显示30秒
                content = "30秒";
            } else {
                if (data.distanceTime % 60 > 5) { //大于5秒进一需要进位
                    min += 1;
                }
                content = getString(R.string.minutes_args, min);
            }
            tvTime.setTextSize(25);
            // Colors use the rounded minute count: 3 or more is blue, less is red. The "30秒" case
            // keeps min at 0 and so is red.
            if (min >= 3) {
                tvTime.setTextColor(getResources().getColor(R.color.new_primary_blue));
                mImageView.setImageResource(R.drawable.bg_elec_line_sigal_blue);
                mImageView.setVisibility(View.VISIBLE);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView.getDrawable();
                mAnimationDrawable.start();
            } else {
                tvTime.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mImageView.setImageResource(R.drawable.bg_elec_line_sigal_red);
                mImageView.setVisibility(View.VISIBLE);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView.getDrawable();
                mAnimationDrawable.start();
            }

            //设置时间文字
            SpannableString spannableString = new SpannableString(content);
            // Shrinks the last character to half size, for example the "秒" in "30秒".
            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(spannableString);

            //设置到站站数和距离
            StringBuilder stringBuilder = new StringBuilder();

            int selectedIndex = -1;
            String currentIndex = data.currentStationIndex;
            // A currentStationIndex in the form "a>b" means the bus is heading to station b. For
            // example, "4>5" gives 5, which is then checked against the reminder and the waiting
            // station.
            if (currentIndex != null && currentIndex.contains(">")) {
                selectedIndex = Integer.valueOf(currentIndex.split(">")[1]);
                if (currentRemindIndex == selectedIndex) {
                    // The alert fires only while the boarding button shows the active text.
                    // isShowUpDialog limits it to one dialog, one vibration and one spoken message
                    // per reminder.
                    if (elecLineTvArrivedAlarm.getText().toString().equals("取消提醒")) {
                        if (!isShowUpDialog) {
                            isShowUpDialog = true;
                            DialogUitls.showOneBntDialog(ElecLineNewActivity.this, null,
                                    "请准备上车", mLineId + "路 即将到达" + mBusStations.get(currentRemindIndex).stationName + "，请您准备上车", "我知道了");
                            startVibrator();
                            SpeakStr(mLineId + "路 即将到达" + mBusStations.get(currentRemindIndex).stationName + "，请您准备上车");
                        }
                    }
                }
                // If the bus's next station is the waiting station, it shows the arriving-soon
                // text instead of a station count.
                if (currentSelectIndex == selectedIndex) {
                    stringBuilder.append(getString(R.string.will_arrive_in_time));
                } else {
                    stringBuilder.append(getString(R.string.dis_by_station_count, data.distanceStations));
                }
            } else {
                stringBuilder.append(getString(R.string.dis_by_station_count, data.distanceStations));

            }
            stringBuilder.append("/");

            // 1000 m or more shows kilometres with one decimal, so 1500 shows "1.5km". Less than
            // that shows whole metres, so 850 shows "850m".
            double dis = 1.0 * data.distance / 1000;
            if (dis >= 1.0) {
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                stringBuilder.append(decimalFormat.format(dis));
                stringBuilder.append("km");
            } else {
                stringBuilder.append((int) data.distance);
                stringBuilder.append("m");
            }
            tvDis.setVisibility(View.VISIBLE);
            if (min >= 3) {
                tvDis.setTextColor(getResources().getColor(R.color.new_primary_blue));
            } else {
                tvDis.setTextColor(getResources().getColor(R.color.red_FF5C32));
            }
            tvDis.setText(stringBuilder.toString());
        }
        return view;
    }

    @Override
    public void onCanWaitRealBusHandled(List<RealTimeBus> realTimeBuses) {
        // Caches the list so that reminder set and delete callbacks can redraw the two arrival
        // slots without a new load.
        mRealTimeBuses = realTimeBuses;
        setCompleteRealTimeContent(realTimeBuses);
    }

    @Override
    public void onRemindSetSucess(int index) {
        // Re-arms the boarding arrival alert for the new reminder.
        isShowUpDialog = false;
        currentRemindIndex = index;
        setCompleteRealTimeContent(mRealTimeBuses);
        mLineAdapter.setRemindIndex(currentRemindIndex, mRemindStationNum);
        setArrivedAlarm(R.drawable.icon_elec_line_arrived_alarm_blue);
        elecLineTvArrivedAlarm.setTextColor(getResources().getColor(R.color.new_primary_blue));
        elecLineTvArrivedAlarm.setText("取消提醒");
        // The banner and its 5-second countdown appear only when the index falls inside the loaded
        // station list.
        if (mBusStations != null && mBusStations.size() > currentRemindIndex) {
            mAlarmLy.setVisibility(View.VISIBLE);
            mAlarmName.setText(mBusStations.get(currentRemindIndex).stationName);
            starTimeDown();
        }
    }

    @Override
    public void onDeleteRemindSuccess() {
        // Clears the reminder in the strip and redraws the arrival slots with the cached list. The
        // cleared state lets the boarding button add a reminder again.
        currentRemindIndex = -1;
        mLineAdapter.setRemindIndex(currentRemindIndex, mRemindStationNum);
        setCompleteRealTimeContent(mRealTimeBuses);
        setArrivedAlarm(R.drawable.icon_elec_line_arrived_alarm);
        elecLineTvArrivedAlarm.setTextColor(getResources().getColor(R.color.gray_666666));
        elecLineTvArrivedAlarm.setText("上车提醒");
        mAlarmLy.setVisibility(View.GONE);
    }

    @Override
    public void onBusLineTrailLoad(List<BusStation> busStations, final List<RouteNode> nodes) {

        // Route nodes go to the map every time. Station markers and the polyline are drawn only
        // when stations are present.
        mElecContainerMap.setRouteNodes(nodes);

        if (ValidateUtils.isNotEmptyList(busStations)) {
            mElecContainerMap.addMapStationMarker(busStations);
            mElecContainerMap.setPolylineRoutelist(busStations);
        }
    }

    @Override
    public void onHasSetRemindStationLoad(int index, int stationIndex) {
        // Restores a saved boarding reminder. Every call switches the button to its active look,
        // whatever index arrives.
        currentRemindIndex = index;
        if (mLineAdapter != null) {
            mLineAdapter.setRemindIndex(currentRemindIndex, stationIndex);
            mRemindStationNum = stationIndex;
        }
        elecLineTvArrivedAlarm.setTextColor(getResources().getColor(R.color.new_primary_blue));
        setArrivedAlarm(R.drawable.icon_elec_line_arrived_alarm_blue);
        elecLineTvArrivedAlarm.setText("取消提醒");
    }

    private void startVibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 2 seconds, and only on devices that have a vibrator.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(2 * 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with either reminder active asks for confirmation. Confirming deletes the boarding
        // reminder, cancels the alighting one and finishes. Returning false without calling super
        // leaves closing to that dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && (currentRemindIndex >= 0 || elecLineTvLeaveAlram.getText().toString().equals("取消提醒"))) {
            DialogUitls.showCenterDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentRemindIndex >= 0) {
                        mPresenter.deleteRemind(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                    }
                    if (elecLineTvLeaveAlram.getText().toString().equals("取消提醒")) {
                        resetRimindDownText();
                        BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
                    }
                    finish();
                }
            }, "", "");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.elec_line_back, R.id.elec_line_local, R.id.elec_line__onmap})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.elec_line_local:
                // Re-centers the map on the current location.
                mElecContainerMap.location();
                break;
            case R.id.elec_line__onmap:
                mElecContainerMap.moveMapWithBehaviorState();
                break;
            case R.id.elec_line_back:
                // Same confirmation rule as the back key, so the two paths must be changed
                // together.
                if (currentRemindIndex >= 0 || elecLineTvLeaveAlram.getText().toString().equals("取消提醒")) {
                    DialogUitls.showCenterDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentRemindIndex >= 0) {
                                mPresenter.deleteRemind(mBusLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                            }
                            if (elecLineTvLeaveAlram.getText().toString().equals("取消提醒")) {
                                resetRimindDownText();
                                BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
                            }

                            finish();
                        }
                    }, "", "");
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Uses the first route design step with type "1" whose line id and direction match this
     * screen, and takes its start point as the waiting station.
     */
    private void setWaitStation() {
        List<RouteDesignDetail> details = App.getInstance().getDesignTransformInfo().designDetails;
        if (!ValidateUtils.isNotEmptyList(details)) return;
        for (RouteDesignDetail routeDesignDetail : details) {
            if (routeDesignDetail == null || !"1".equals(routeDesignDetail.type)) continue;//不是公交跳过
            if (mLineId == null || !mLineId.equals(routeDesignDetail.lineId)) continue;//不是当前路线跳过
            if (mDirection == null || !mDirection.equals(routeDesignDetail.direction)) continue;
            currentSelectStation = routeDesignDetail.startPoint;//设置候车站点
            break;
        }
    }

    /**
     * Finds which bus to highlight. For "a>b", a counts only if it is before the selected index. A
     * plain "a" counts if it is at or before the selected index. For example, with selected index
     * 6 and buses "3>4" and "5", the gaps are 3 and 1, so the standing bus at 5 wins. Ties, and
     * the case where no bus qualifies, fall to the moving type.
     */
    private void setAdadpterBusBigPosition(List<RealTimeBus> realTimeBuses) {
        offSet_arrived = 10000;
        offSet_unarrived = 10000;
        nearest_bus_arrived_position = -1;
        nearest_bus_unarrived_position = -1;
        for (RealTimeBus bus : realTimeBuses) {
            String currentStationIndex = bus.currentStationIndex;
            if (currentStationIndex.contains(">")) {
                int position = Integer.valueOf(currentStationIndex.substring(0, currentStationIndex.indexOf(">")));

                if (currentSelectIndex > position) {//未到达
                    int offset = currentSelectIndex - position;
                    if (offSet_unarrived > offset) {
                        offSet_unarrived = offset;
                        nearest_bus_unarrived_position = position;
                    }
                }
            } else {
                int position = Integer.valueOf(currentStationIndex);
                if (currentSelectIndex >= position) {//已经到达
                    int offset = currentSelectIndex - position;
                    if (offSet_arrived > offset) {
                        offSet_arrived = offset;
                        nearest_bus_arrived_position = Integer.valueOf(currentStationIndex);
                    }
                }
            }
        }
        if (offSet_arrived < offSet_unarrived) {
            nearest_station_type = NEAREST_STATION_TYPE_ARRIVED;
            mLineAdapter.setBusBigPosition(nearest_bus_arrived_position, NEAREST_STATION_TYPE_ARRIVED);
        } else {
            nearest_station_type = NEAREST_STATION_TYPE_UNARRIVED;
            mLineAdapter.setBusBigPosition(nearest_bus_unarrived_position, NEAREST_STATION_TYPE_UNARRIVED);
        }
    }

    /**
     * 有定位的初始设置数据
     *
     * @param index 选中站点的下标
     */
    private void setBusStationAdapterData(int index) {
        LogUtils.d("setBusStationAdapterData", "设置适配----");
        isLoadLineTrailInfo = true;
        BusStation selectStation = mBusStations.get(index);
        selectStation.isSelected = true;
        mLineAdapter.setBusStations(mBusStations, index, mDirection);
        if (getIntent().getBooleanExtra(ElecLineNewActivity.FROM_ROUTE_DESIGN, false)) {
            setAdapterTransfromInfo();
        }

        mPresenter.loadRealTimeInfo(selectStation, mLineId, mDirection,
                bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        // Measured once, from the list's bounds at the first binding.
        if (mStationListHeight == -1) {
            mStationListHeight = mRecyclerView.getBottom() - mRecyclerView.getTop();
        }
        // The offset of half the strip height places the selected station roughly in the middle.
        mLayoutManager.scrollToPositionWithOffset(index, mStationListHeight / 2);
        currentSelectStation = mBusStations.get(index);
        currentSelectIndex = index;
        mElecContainerMap.addStationTextMarker(mElecContainerMap.bd2gd(selectStation.lat, selectStation.lng), selectStation.stationName);
        mElecContainerMap.addselectSatationMarker(mElecContainerMap.bd2gd(selectStation.lat, selectStation.lng));
        mElecContainerMap.setCurruntAndSelectPoint(mElecContainerMap.bd2gd(selectStation.lat, selectStation.lng));
        if (mBusLineDetail != null) {
            mBusLineDetail.lineId = mLineId;
            mBusLineDetail.direction = mDirection;
            mBusLineDetail.waitStationName = currentSelectStation.stationName;
            mBusLineDetail.nearStationName = mdetail.nearStationName;
            mBusLineDetail.nearStationId = mdetail.nearStationId;
            mBusLineDetail.waitStation = currentSelectStation;
            if (bizType == BizTypeEnum.FEEDER_PARK.getType()) {
                mBusLineDetail.favoriteType = BusLineModel.getsInstance().getParkBusFavoriteType(mBusLineDetail);
            } else if (bizType == BizTypeEnum.FEEDER_BUS.getType()) {
                mBusLineDetail.favoriteType = BusLineModel.getsInstance().getFeederFavoriteType(mBusLineDetail);
                BusLineModel.getsInstance().saveAddFeederLineOpenTimes(mBusLineDetail);
            } else {
                BusLineModel.getsInstance().saveAddLineOpenTimes(mBusLineDetail);
                mBusLineDetail.favoriteType = BusLineModel.getsInstance().getFavoriteType(mBusLineDetail);
            }
            mScolly.setVisibility(View.VISIBLE);
            mPresenter.loadLineTrailInfo(mBusLineDetail.lineId, mBusLineDetail.direction, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
    }

    /**
     * Finds the step for this line and direction, then the next step with type "1" after it, and
     * gives the adapter this step's end point together with that next step. Only the first
     * matching step is used.
     */
    private void setAdapterTransfromInfo() {
        List<RouteDesignDetail> designDetails = App.getInstance().getDesignTransformInfo().designDetails;
        if (!ValidateUtils.isNotEmptyList(designDetails)) return;
        for (int i = 0; i < designDetails.size(); i++) {
            RouteDesignDetail routeDesignDetail = designDetails.get(i);
            if (routeDesignDetail == null || !"1".equals(routeDesignDetail.type)) continue;//不是公交跳过
            if (this.mLineId == null || !this.mLineId.equals(routeDesignDetail.lineId)) continue;//不是当前路线跳过
            if (this.mDirection == null || !this.mDirection.equals(routeDesignDetail.direction)) continue;
            for (int j = i + 1; j < designDetails.size(); j++) {
                RouteDesignDetail transform = designDetails.get(j);
                if (!"1".equals(transform.type)) continue;
                mLineAdapter.setTransFormInfo(routeDesignDetail.endPoint, transform);
                break;
            }
            break;
        }
    }

    @NonNull
    @Override
    public ElecLinePresenter createPresenter() {
        // Builds the presenter with the base class's lifecycle provider and handler.
        // BaseMvpActivity exposes the result as mPresenter.
        return new ElecLinePresenter(mLifecycleProvider, getHandler());
    }
}
