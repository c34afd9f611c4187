/*
 * A search panel for a small-bus service, holding the boarding-station row, the alighting row, a
 * recommended drop-off chip and the carpool, booked-carpool and special-car tabs. State is shared
 * through mStartCheckOperation (start-area rules), mCarType, mOnStation and mVerificationResults,
 * and the public setters all rewrite the same group of boarding-row text views, so the last caller
 * decides what shows. selectSpellOrSpecals ties them together: it stores the type, reruns
 * checkStartOperation, restyles the tabs and then reapplies the normal location status. Taps on
 * the rows pass through checkOutOfService or isEndLocationSelectionValid before a search activity
 * is launched. Booked carpool first needs a departure time from BookingTimePickSelectDialog.
 * mCondition must be set through init(SmallBusCondition) or setCondition before any row is tapped,
 * because every launch reads mCondition.city.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.buried.BuriedConfirmTrip;
import net.welnobex.ydbus.buried.BuriedSmallBusFragment;
import net.welnobex.ydbus.listener.ImpAddressTicketLister;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.dialog.BookingTimePickSelectDialog;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusRecommendStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.RecommedAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.BookingEndStationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.BookingStartStationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.StationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.CarType;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnOffStationListener;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * 定制上下车点View
 */
public class SearchView extends FrameLayout {
    private LinearLayout mLayoutSearchOnLy;
    private LinearLayout mLayoutSearchOffLy;
    private View mLayoutSearchOn;
    private TextView mOnStationView, mOnStationTipView, mOnStationRight, mOnStationDescView;
    private TextView mSpaselStationMove;
    private TextView mOffStationView;
    /**
     * mOnStation is the boarding station the off-row validation checks; setOnlyBigCarpoolStation
     * and resetOnStation both leave it null, and mRecommandOffStation is only written by
     * setRecommandOff.
     */
    private Station mOnStation, mRecommandOffStation;
    private View mRecommendOffStationView;
    private TextView mRecommendOffStationTextView1, mRecommendOffStationTextView2;
    private LinearLayout mLayoutDepartureTime;
    private View mLayoutDepartureTimeDivider;
    private TextView mDepartureTimeValue;
    private View mLayoutCarpoolAppointTip;
    private View mLayoutSpecialAppointTip;
    private TextView mSpecialAppointTip;

    private View mPingLy;
    private TextView mSpellText;
    private View mSpellLine;
    private View mBookedCarpoolLy;
    private TextView mBookedCarpoolText;
    private View mBookedCarpoolLine;
    private View mSpecialLy;
    private TextView mSpecialText;
    private View mSpecialLine;
    /**
     * Any-point flag used for carpool and booked carpool searches; when the special-car tab is
     * selected, the flag is read from mStartCheckOperation.isSpelIisAnyPoint() instead.
     */
    private boolean mIsAnyPoint = false;

    /**
     * Set only by setCheckOperation; the appointment-time dialog and checkOutOfService read this
     * one, while the boarding-row logic reads mStartCheckOperation.
     */
    private CheckOperation mCheckOperation;
    /**
     * Starts as an empty CheckOperation, and every later assignment in this class is guarded
     * against null, so this field is non-null from construction on.
     */
    private CheckOperation mStartCheckOperation = new CheckOperation();


    private RecommedAdapter mRecommedAdapter;
    private RecyclerView mRecommedRecyclerView;
    private View mRecommedLy;

    /**
     * Set from outside the class and consumed once: checkStartOperation or checkEndOperation acts
     * on it and resets it to false.
     */
    boolean mIsClear;
    private Context mContext;
    private LanchLisent mLanchLisent;
    private OnOffStationListener mOffStationListener;
    /**
     * Last reported location status; showSelectAppointTime refuses to open while it is
     * START_OUT_OF_OPERATION_AREA.
     */
    private LocationView.LocationStatus mLocationStatus;

    private int mVerificationResults = 0;//0正常  1起点区域不在运营区域  2起点区域暂停运营或不在运营时间  3未选择有效上车站点  4起点站点暂时停运
    private int mBusinessType = 1;//0专车 1拼车   2 预约拼车
    /**
     * Starting as UNKNOWN lets the first supported service in setCheckOperation become the default
     * tab.
     */
    private CarType mCarType = CarType.UNKNOWN;


    //预约发车时间
    private String mBookingStartTime;//预约选择时间

    /**
     * Last result from the time dialog; it is handed back to the dialog as the preselection and
     * read for the end timestamp when saving booking times.
     */
    private OperationAppointTime mOperationTimePick;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init(context) inflates the layout and wires
     * listeners for every construction path.
     */
    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Built lazily on the first request and then reused, so its listeners are attached only once.
     */
    private Dialog mBookingNoticeDialog;

    /**
     * The first call inflates the notice layout into a bottom-anchored dialog that spans the full
     * width and has a transparent window background; later calls only show the same instance
     * again.
     */
    private void showBookingOpenStationNoticeDialog() {
        if (mBookingNoticeDialog == null) {
            mBookingNoticeDialog = new Dialog(getContext(), R.style.BottomDialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_booking_open_station_notice, null);
            mBookingNoticeDialog.setContentView(view);
            mBookingNoticeDialog.setCanceledOnTouchOutside(true);
            View closeBtn = view.findViewById(R.id.btn_close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        mBookingNoticeDialog.dismiss();
                    }
                });
                // The close button's parent is also made clickable, so a tap anywhere in that
                // container dismisses the dialog, not just a tap on the button.
                View parent = (View) closeBtn.getParent();
                if (parent != null) {
                    parent.setClickable(true);
                    parent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) return;
                            mBookingNoticeDialog.dismiss();
                        }
                    });
                }
            }
            Window window = mBookingNoticeDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        mBookingNoticeDialog.show();
    }


    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_smallbus_layout_search, this);
        mLayoutSearchOnLy = findViewById(R.id.layout_search_on_ly);
        mLayoutSearchOffLy = findViewById(R.id.search_off_ly);
        mLayoutSearchOn = findViewById(R.id.layout_search_on);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOnStationTipView = findViewById(R.id.tv_search_on_station_tip);
        mOnStationRight = findViewById(R.id.tv_search_on_station_right);
        mOnStationDescView = findViewById(R.id.tv_search_on_station_desc);
        mSpaselStationMove = findViewById(R.id.tv_spasel_station_move);

        mOffStationView = findViewById(R.id.tv_search_off_station);
        mRecommedLy = findViewById(R.id.tv_search_on_station_recommed_ly);
        mRecommedRecyclerView = findViewById(R.id.recommed_recyclerView);
        mOffStationView.getPaint().setFakeBoldText(true);
        mRecommendOffStationView = findViewById(R.id.ll_recommend_off_station);
        mRecommendOffStationTextView1 = findViewById(R.id.tv_recommend_off_station1);
        mRecommendOffStationTextView2 = findViewById(R.id.tv_recommend_off_station2);
        mLayoutCarpoolAppointTip = findViewById(R.id.layout_carpool_appoint_tip);
        mLayoutSpecialAppointTip = findViewById(R.id.layout_special_appoint_tip);
        mSpecialAppointTip = findViewById(R.id.tv_special_appoint_tip);
        // Unlike the off row, the boarding row has no service-hours check; selectStartLocation
        // applies its own rules.
        mLayoutSearchOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                boolean isLanch = false;
                startLanch(isLanch);
                selectStartLocation();
            }

        });
        // The launch listener is told false before the service check, so it fires even when
        // checkOutOfService then blocks the search with a toast.
        mLayoutSearchOffLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                boolean isLanch = false;
                startLanch(isLanch);
                if (!checkOutOfService()) return;
                selectEndLocation();
            }
        });

        // This listener has no fast-click guard; the click is reported to the buried-point tracker
        // only when a recommended station exists.
        mRecommendOffStationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkOutOfService()) return;
                if (mRecommandOffStation != null) {
                    if (mOffStationListener != null) {
                        mOffStationListener.onSelectRecommandOffAddress(mRecommandOffStation.toAddress());
                    }
                    // 推荐终点按钮点击
                    BuriedConfirmTrip.recommandAddrClick(getContext());
                }
            }
        });

        // The three tab containers share one handler, selectSpellOrSpecals, and that method
        // rebuilds all tab styling from scratch on each call.
        mPingLy = findViewById(R.id.small_bus_spell_ly);
        mBookedCarpoolLy = findViewById(R.id.booked_carpool_ly);
        mBookedCarpoolText = (TextView) findViewById(R.id.booked_carpool_text);
        mBookedCarpoolLine = findViewById(R.id.booked_carpool_line);
        mBookedCarpoolLy.setVisibility(View.GONE);
        mSpecialLy = findViewById(R.id.small_bus_special_ly);
        mSpecialText = (TextView) findViewById(R.id.small_bus_special_text);
        mSpecialLine = findViewById(R.id.small_bus_special_line);
        mSpellText = (TextView) findViewById(R.id.small_bus_spell_text);
        mSpellLine = findViewById(R.id.small_bus_spell_line);
        mPingLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                selectSpellOrSpecals(CarType.CARPOOL);
            }
        });
        mBookedCarpoolLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                selectSpellOrSpecals(CarType.BOOKED_CARPOOL);
            }
        });
        mSpecialLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                selectSpellOrSpecals(CarType.SPECIAL_CAR);
            }
        });

        //预约发车时间
        mLayoutDepartureTime = findViewById(R.id.layout_departure_time);
        mLayoutDepartureTimeDivider = findViewById(R.id.layout_departure_time_divider);
        mDepartureTimeValue = findViewById(R.id.tv_departure_time_value);
        // The departure-time views are null-checked here and in hideAllTimeLayouts and
        // showDepartureTimeLayout, because the inflated layout may not contain them.
        if (mLayoutDepartureTime != null) {
            mLayoutDepartureTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    showSelectAppointTime();
                }
            });
        }


    }


    //专车入口可见且被选中
    public boolean isSelectSpell() {
        return mSpecialLy.getVisibility() == VISIBLE && mSpecialLine.getVisibility() == VISIBLE;
    }

    /**
     * 重置数据
     */
    public void reset() {
        resetOffStation();
        resetOnStation();
        selectSpellOrSpecals(CarType.CARPOOL);
    }


    public void resetOffStation() {
        mOffStationView.setSelected(false);
    }


    /**
     * The move button is hidden only when the special-car underline is hidden, so it survives a
     * reset while special car is selected.
     */
    public void resetOnStation() {
        Log.d("mOnStationView", "----- resetOnStation ");

        mOnStationView.setText("");
        mOnStationView.setVisibility(VISIBLE);
        mOnStationTipView.setVisibility(GONE);
        mOnStationRight.setVisibility(GONE);
        mOnStationDescView.setVisibility(GONE);
        if (mSpecialLine.getVisibility() == GONE) {
            mSpaselStationMove.setVisibility(GONE);
        }
        mOnStation = null;
    }


    /**
     * onLanched receives false before each search launch and before the feedback screen opens.
     */
    public interface LanchLisent {
        public void onLanched(boolean isLanch);
    }


    public void setLanchLisent(LanchLisent lanchPush) {
        mLanchLisent = lanchPush;
    }


    public void setOffStationListener(OnOffStationListener locationListener) {
        mOffStationListener = locationListener;
    }

    public View getOffLayoutView() {
        return mLayoutSearchOffLy;
    }

    public View getOnLayoutView() {
        return mLayoutSearchOnLy;
    }

    /**
     * Shows a grey prompt and a red hint asking the user to pick a green station icon, and clears
     * mOnStation at the end so validation of the off row fails with code 3 until a real station is
     * set. The two service-time early returns leave mOnStation as the station passed in.
     */
    public void setOnlyBigCarpoolStation(Station station) {
        mOnStation = station;
        if (mStartCheckOperation == null || !mStartCheckOperation.isOperateStatus()) {
            setStopOperation();
            return;
        }
        if (station == null) {
            clearOnStationInfo("未获取到位置信息");
            return;
        }

        //若是拼车中超越拼车时间 则不允许再修改上车点
        if (mCarType == CarType.CARPOOL && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
            return;
        }
        //若是专车中超越工作时间 则不允许再修改上车点
        if (mCarType == CarType.SPECIAL_CAR && mStartCheckOperation.isOutOfSpecialServiceTime()) {
            return;
        }

        mVerificationResults = 0;
        String text = ValidateUtils.TextLengTo12("我在:" + station.stationName);
        SpannableString spannableString = new SpannableString(text);
        // The spans start at index 3 because the prefix "我在:" is three characters long. In
        // "我在:X站", for example, index 3 is "X", so only the station name is bold and green.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff03B57E), 3, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mOnStationView.setText(spannableString);

        mOnStationView.setVisibility(VISIBLE);
        mOnStationTipView.setVisibility(GONE);
        mOnStationRight.setText("");
        mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mOnStationDescView.setVisibility(VISIBLE);
        mSpaselStationMove.setVisibility(View.GONE);
        mOnStationDescView.setText("请选择绿色图标作为上车站点");
        mOnStation = null;
    }

    /**
     * 设置定位站点
     *
     * @param station
     */
    public void onStation(Station station) {
        mOnStation = station;
    }

    /**
     * 重置上车站点区域
     */

    public void setOnStation(Station station) {
        //假如是专车需判断是否在服务时间之内 若在服务时间之内可预约的不在服务时间之内不允许选上车点
        if (mCarType == CarType.SPECIAL_CAR && mStartCheckOperation != null && mStartCheckOperation.isOutOfSpecialServiceTime() && !mStartCheckOperation.isSupportBookingSpecial()) {
            mOnStation = null;
            return;
        }

        //假如拼车中不在预约的拼车时间之内则不允许选上车点
        if (mCarType == CarType.CARPOOL && mStartCheckOperation != null && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
            mOnStation = null;
            return;
        }
        mOnStation = station;
        //起点区域暂停运营
        if (mStartCheckOperation != null && !mStartCheckOperation.isOperateStatus()) {
            setStopOperation();
            return;
        }
        if (station == null) {
            clearOnStationInfo("未获取到位置信息");
            return;
        }

        if (station.isOutOfServiceTime) {
            //不在上车点办票有效期之内
            handleOutOfServiceStation(station);
            return;
        }
        //在起点办票有效期之内
        displayNormalStation(station);
    }

    /**
     * Sets code 3 (no valid boarding station) and shows the message in the tip view, but leaves
     * mOnStation as it was.
     */
    private void clearOnStationInfo(String message) {
        mVerificationResults = 3;
        mOnStationTipView.setText(message);
        mOnStationView.setVisibility(GONE);
        mOnStationTipView.setVisibility(VISIBLE);
        mOnStationDescView.setVisibility(GONE);
        mOnStationRight.setVisibility(GONE);
        if (mSpecialLine.getVisibility() == GONE) {
            mSpaselStationMove.setVisibility(GONE);
        }
    }

    /**
     * The bold "从" + name span is built but mOnStationView is then hidden, so the user sees the
     * stopped-station tip, a green "please choose again" label and the period from
     * StringUtils.formatOperationPeriod. The method records code 4.
     */
    private void handleOutOfServiceStation(Station station) {
        String stationName = ValidateUtils.TextLengTo12("从" + station.stationName);
        SpannableString spannableString = new SpannableString(stationName);
        // Index 1 skips the single-character "从" prefix, so only the station name gets the bold
        // and green spans.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, stationName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff03B57E), 1, stationName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        String serviceTime = StringUtils.formatOperationPeriod(station.serviceTime, station.cycleType);
        mOnStationView.setText(spannableString);
        mOnStationView.setVisibility(GONE);
        mOnStationTipView.setVisibility(VISIBLE);
        mOnStationTipView.setText("该站点暂时停运");
        mOnStationRight.setText("请重新选择");
        mOnStationRight.setTextColor(getResources().getColor(R.color.green_03B57E));
        mOnStationRight.setVisibility(VISIBLE);
        mOnStationDescView.setVisibility(VISIBLE);
        mSpaselStationMove.setVisibility(View.GONE);
        mOnStationDescView.setText(serviceTime);
        mVerificationResults = 4;
    }

    /**
     * Records code 0 and labels the right side "上车". A non-empty alias replaces the move button
     * with red alias text. Without an alias, the move button is shown only when the special-car
     * underline is visible and the start area allows any-point boarding.
     */
    private void displayNormalStation(Station station) {
        String stationName = ValidateUtils.TextLengTo12("从" + station.stationName);
        SpannableString spannableString = new SpannableString(stationName);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, stationName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff03B57E), 1, stationName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        Log.d("mOnStationView", "----- 2 " + stationName);

        mOnStationView.setText(spannableString);
        mOnStationView.setVisibility(VISIBLE);
        mOnStationTipView.setVisibility(GONE);
        mVerificationResults = 0;
        mOnStationRight.setVisibility(VISIBLE);
        mOnStationRight.setText("上车");
        mOnStationRight.setTextColor(Color.parseColor("#222222"));
        if (mSpecialLine.getVisibility() == GONE) {
            mSpaselStationMove.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(station.getAlias())) {
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationDescView.setText(station.getAlias());
            mSpaselStationMove.setVisibility(View.GONE);
            mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        } else {
            mOnStationDescView.setVisibility(GONE);
            //专车且支持任意点上车时显示移动按钮
            if (mSpecialLine.getVisibility() == VISIBLE && mStartCheckOperation != null && mStartCheckOperation.isSpelIisAnyPoint()) {
                mSpaselStationMove.setVisibility(VISIBLE);
            } else {
                mSpaselStationMove.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 预约拼车 起点和终点合并到同一页面
     */
    private void handleBookedCarpoolEndLocation(List<Station> list) {
        if (mBookingStartTime == null || mBookingStartTime.isEmpty()) {
            if (showSelectAppointTime())
                ToastUtils.showToast(mContext, "请选择出发时间");
            return;
        }
        if (mOnStation == null) {
            // areaNo falls back to 0 when there is no start operation; the same fallback is used
            // at the end-search launch below.
            BookingStartStationSearchActivity.launch(mContext, null, mCondition.city, mStartCheckOperation != null ? mStartCheckOperation.areaNo : 0, "1");
        } else {
            SharedPreferenceUtils.setParam(getContext(), "BookingStartTime", mBookingStartTime);

            String endDate = TimeUtil.getFormatTimeYMDHm(mOperationTimePick.endTimestamp);
            SharedPreferenceUtils.setParam(getContext(), "BookingEndTime", endDate);

            BookingEndStationSearchActivity.launch(mContext, list, mCondition.city, mStartCheckOperation != null ? mStartCheckOperation.areaNo : 0, "1");
        }
    }


    /**
     * Returns true when the start was found out of range, or outside hours without appointments.
     */
    public boolean checkStartOperation(CheckOperation operation) {
        if (operation == null) return false;
        boolean startBlocked = false;

        // The field is stored before branching because the branches below read
        // mStartCheckOperation instead of the parameter.
        mStartCheckOperation = operation;

        //需要判断是否在特殊服务时间内
        if (mCarType == CarType.SPECIAL_CAR && operation.isOutOfSpecialServiceTime()) {
            String result = "";
            if (mStartCheckOperation.specialServiceTimeList != null) {
                StringBuilder builder = new StringBuilder();
                for (String item : mStartCheckOperation.specialServiceTimeList) {
                    // Null entries are skipped, and the separator is added only between kept
                    // items. For example, ["08:00-12:00", null, "14:00-18:00"] becomes
                    // "08:00-12:00、14:00-18:00".
                    if (item == null) continue;
                    if (builder.length() > 0) {
                        builder.append("、");
                    }
                    builder.append(item);
                }
                result = builder.toString();
            }

            // A null list, an empty list or a list of only nulls all give an empty result, so the
            // calendar-time text is used instead.
            if (TextUtils.isEmpty(result)) {
                result = mStartCheckOperation.getSpecialCalendarTimeStr();
            }
            //若是支持预约专车则显示预约tips，否则显示不支持提示
            if (mStartCheckOperation.isSupportBookingSpecial()) {
                mLayoutSpecialAppointTip.setVisibility(VISIBLE);
                mSpecialAppointTip.setText(result);
            } else {
                mLayoutSpecialAppointTip.setVisibility(GONE);
                mSpaselStationMove.setVisibility(GONE);
                setOutOffService(result);
            }
        } else if (mCarType == CarType.CARPOOL && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
            //假如是拼车 且在拼车的时间之外给与拼车不服务的提示
            String result = "";
            if (mStartCheckOperation.carpoolServiceTimeList != null) {
                StringBuilder builder = new StringBuilder();
                for (String item : mStartCheckOperation.carpoolServiceTimeList) {
                    if (item == null) continue;

                    if (builder.length() > 0) {
                        builder.append("、");
                    }
                    builder.append(item);
                }

                result = builder.toString();
            }

            if (TextUtils.isEmpty(result)) {
                result = mStartCheckOperation.getCarpoolCalendarTimeStr();
            }
            setCarpoolOutOffService(result);
        } else {
            // Copies the area's time and range flags onto the current boarding station, so the
            // station reflects the latest check.
            if (mOnStation != null) {
                mOnStation.duringOperationTime = operation.duringOperationTime;
                mOnStation.inOperationRange = operation.inOperationRange;
            }
            if (!operation.inOperationRange) {
                startBlocked = true;
                // 102 makes showAddressDialog show the "service not open here" message and the
                // select-station dialog.
                mOperationRangeType = 102;//区域问题
                mVerificationResults = 1;
                mOnStationRight.setVisibility(GONE);
                mSpaselStationMove.setVisibility(GONE);
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mOnStationDescView.setText("请重新选择上车点");
                mOnStationTipView.setText("当前位置不在服务范围内");
                mLocationStatus = LocationView.LocationStatus.START_OUT_OF_OPERATION_AREA;
                mOnStationView.setVisibility(GONE);
                mOnStationTipView.setVisibility(VISIBLE);
            } else {
                mOperationRangeType = 100;
            }


            // Only the tip text changes here; mVerificationResults keeps whatever the range check
            // above set.
            if (mIsClear) {
                //点击了清空按钮
                mOnStationTipView.setText("请选择上车站点");
                mOnStationView.setVisibility(GONE);
                mOnStationTipView.setVisibility(VISIBLE);
                mIsClear = false;
            }
            //运营时间
            if (operation.duringOperationTime) {
                setOperationView();
            } else {
                setNotOperationTimeView(operation);
                // The time block applies only inside the range. An out-of-range area that is also
                // outside hours keeps code 1 and the range message set above.
                if (operation.inOperationRange && !operation.isSupportAppointment()) {
                    startBlocked = true;
                    mVerificationResults = 2;
                    mOnStationTipView.setText("当前不在服务时间");
                    mOnStationView.setVisibility(GONE);
                    mOnStationTipView.setVisibility(VISIBLE);
                    mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                    mOnStationDescView.setText("起点区域不在运营时间");
                    mOnStationDescView.setVisibility(VISIBLE);
                    mOnStationRight.setVisibility(GONE);
                    mSpaselStationMove.setVisibility(GONE);
                }
            }
        }
        return startBlocked;
    }

    /**
     * Range type is 100 in range or 102 out of range; time type is 100 during operating time or
     * 101 outside it. Both are last written by whichever of checkStartOperation and
     * checkEndOperation ran most recently.
     */
    private int mOperationRangeType;
    private int mOperationTimeType;

    public int getOperationTimeType() {
        return mOperationTimeType;
    }

    public int getOperationRangeType() {
        return mOperationRangeType;
    }

    /**
     * supportServiceJson is matched by substring: "1" shows the carpool tab, "2" the
     * booked-carpool tab and "3" the special-car tab. While mCarType is still UNKNOWN, the first
     * matching tab is selected, which sets mCarType, so the later matches only change visibility.
     * For example, "[1,3]" selects carpool and shows the special tab. The booking time is then
     * cleared, both in the field and in preferences.
     */
    public void setCheckOperation(CheckOperation operation) {
        if (operation == null) return;
        mStartCheckOperation = operation;

        mCheckOperation = operation;
        if (operation.supportServiceJson != null && operation.supportServiceJson.contains("1")) {
            mPingLy.setVisibility(View.VISIBLE);
            if (mCarType == CarType.UNKNOWN) {
                selectSpellOrSpecals(CarType.CARPOOL);
            }
        } else {
            mPingLy.setVisibility(View.GONE);
        }

        if (operation.supportServiceJson != null && operation.supportServiceJson.contains("2")) {
            mBookedCarpoolLy.setVisibility(View.VISIBLE);
            if (mCarType == CarType.UNKNOWN) {
                selectSpellOrSpecals(CarType.BOOKED_CARPOOL);
            }
        } else {
            mBookedCarpoolLy.setVisibility(View.GONE);
        }

        if (operation.supportServiceJson != null && operation.supportServiceJson.contains("3")) {
            mSpecialLy.setVisibility(View.VISIBLE);
            if (mCarType == CarType.UNKNOWN) {
                selectSpellOrSpecals(CarType.SPECIAL_CAR);
            }
        } else {
            mSpecialLy.setVisibility(View.GONE);
        }
        mBookingStartTime = "";
        SharedPreferenceUtils.setParam(getContext(), "BookingStartTime", mBookingStartTime);
        mDepartureTimeValue.setText("选择出发时间");
        // Reapplies the current type so the tabs and the boarding row match the new operation; if
        // no service matched, mCarType is still UNKNOWN and the switch in selectSpellOrSpecals
        // applies no tab style.
        selectSpellOrSpecals(mCarType);
    }

    /**
     * Records 101, the outside-operating-time value read back through getOperationTimeType.
     */
    private void setNotOperationTimeView(CheckOperation operation) {
        mOperationTimeType = 101;
    }

    /**
     * 设置为运营时间
     */
    private void setOperationView() {
        mOperationTimeType = 100;
    }

    /**
     * 作为终点
     *
     * @param operation
     */
    public void checkEndOperation(CheckOperation operation) {
        if (operation == null) return;

        mOperationRangeType = operation.inOperationRange ? 100 : 102;
        if (mIsClear) {
            mOffStationView.setSelected(false);
            mIsClear = false;
        }
        //运营时间
        if (operation.duringOperationTime) {
            setOperationView();
        } else {
            setNotOperationTimeView(operation);
        }
    }


    /**
     * 选择起点
     */
    private void selectStartLocation() {
        if (mStartCheckOperation == null) return;

        boolean isAnyPoint = false;
        boolean isSpeli = isSelectSpell();
        if (isSpeli) {
            if (mStartCheckOperation != null) {
                isAnyPoint = mStartCheckOperation.isSpelIisAnyPoint();
            }
        } else {
            isAnyPoint = mIsAnyPoint;
        }

        //预约拼车 起点终点合并
        if (mCarType == CarType.BOOKED_CARPOOL) {
            if (mBookingStartTime == null || mBookingStartTime.isEmpty()) {
                if (showSelectAppointTime())
                    ToastUtils.showToast(mContext, "请选择出发时间");
                return;
            }
            BookingStartStationSearchActivity.launch(mContext, null, mCondition.city, mStartCheckOperation.areaNo, "1");
        } else {
            StationSearchActivity.launch(mContext, null, 100, mCondition.city, false, isSpeli, false, isAnyPoint, mStartCheckOperation.trackStatus);
        }
        LogUtils.d("ShowSpelcals", "-- launch isSpeli = " + isSpeli);
    }

    /**
     * 选择终点
     */
    private void selectEndLocation() {
        if (!isEndLocationSelectionValid()) return;

        mVerificationResults = 0;
        BuriedSmallBusFragment.upLoadOffStationClick(mVerificationResults, mOnStation != null ? mOnStation.stationName : "", mOnStation != null ? mOnStation.lng + "," + mOnStation.lat : "", mBusinessType);

        boolean isSpeli = isSelectSpell();
        boolean isAnyPoint = mIsAnyPoint;
        if (isSpeli && mStartCheckOperation != null) {
            isAnyPoint = mStartCheckOperation.isSpelIisAnyPoint();
        }

        startLanch(false);
        List<Station> list = null;
        if (mOnStation != null) {
            list = new ArrayList<>();
            mOnStation.stationLable = 1;
            list.add(mOnStation);
        }
        if (mCarType == CarType.BOOKED_CARPOOL) {
            handleBookedCarpoolEndLocation(list);
        } else {
            // trackStatus falls back to 0 here, while selectStartLocation reads it directly after
            // its own null return.
            StationSearchActivity.launch(mContext, list, 200, mCondition.city, false, isSpeli, true, isAnyPoint, mStartCheckOperation != null ? mStartCheckOperation.trackStatus : 0);
        }
        LogUtils.d("ShowSpelcals", "** launch isSpeli = " + isSpeli);
    }

    /**
     * The checks run in order and the first failure decides the outcome: out of range (code 1),
     * area paused with operateStatus 0 (code 2), outside hours without appointments (code 2), then
     * a missing or out-of-service boarding station (code 3). Each failure reports the code with
     * the station name, or a fallback text and an empty coordinate when there is no station, and
     * then opens showAddressDialog.
     */
    private boolean isEndLocationSelectionValid() {
        if (mStartCheckOperation == null) {
            return false;
        }

        if (!mStartCheckOperation.inOperationRange) {
            mVerificationResults = 1;
            String stationName = mOnStation != null ? mOnStation.stationName : "定位区域不在运营区域";
            String stationCode = "";
            if (mOnStation != null) {
                stationCode = mOnStation.lng + "," + mOnStation.lat;
            }
            BuriedSmallBusFragment.upLoadOffStationClick(mVerificationResults, stationName, stationCode, mBusinessType);
            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return false;
        } else if (mStartCheckOperation.operateStatus == 0) {
            mVerificationResults = 2;
            String stationName = mOnStation != null ? mOnStation.stationName : "当前区域暂停运营";
            String stationCode = "";
            if (mOnStation != null) {
                stationCode = mOnStation.lng + "," + mOnStation.lat;
            }
            BuriedSmallBusFragment.upLoadOffStationClick(mVerificationResults, stationName, stationCode, mBusinessType);

            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return false;
        } else if (!mStartCheckOperation.isSupportAppointment() && !mStartCheckOperation.duringOperationTime) {
            mVerificationResults = 2;
            String stationName = mOnStation != null ? mOnStation.stationName : "当前不在服务时间";
            String stationCode = "";
            if (mOnStation != null) {
                stationCode = mOnStation.lng + "," + mOnStation.lat;
            }
            BuriedSmallBusFragment.upLoadOffStationClick(mVerificationResults, stationName, stationCode, mBusinessType);

            // 101 is passed directly here, so the dialog lists the operating times whatever range
            // type was recorded earlier.
            showAddressDialog(101, mStartCheckOperation);
            return false;
        } else if (mOnStation == null || mOnStation.isOutOfServiceTime) {
            mVerificationResults = 3;
            String stationName = mOnStation != null ? mOnStation.stationName : "请先选择上车站点";
            String stationCode = "";
            if (mOnStation != null) {
                stationCode = mOnStation.lng + "," + mOnStation.lat;
            }
            BuriedSmallBusFragment.upLoadOffStationClick(mVerificationResults, stationName, stationCode, mBusinessType);

            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return false;
        }

        return true;
    }


    /**
     * 定位状态
     *
     * @param locationStatus
     */
    public void setLocationStatus(LocationView.LocationStatus locationStatus) {
        mLocationStatus = locationStatus;
        if (mCarType == CarType.SPECIAL_CAR && mStartCheckOperation != null && !mStartCheckOperation.specialDuringOperationTime && !mStartCheckOperation.isSupportBookingSpecial()) {
            return;
        }

        //假如是拼车 则不需要显示定位的状态的信息
        if (mCarType == CarType.CARPOOL && mStartCheckOperation != null && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
            return;
        }


        if (locationStatus == LocationView.LocationStatus.NORMAL) {
            mVerificationResults = 0;
            mOnStationRight.setVisibility(VISIBLE);
            if (mStartCheckOperation != null && mStartCheckOperation.isSpelIisAnyPoint()) {
                mSpaselStationMove.setVisibility(VISIBLE);
            } else {
                mSpaselStationMove.setVisibility(View.GONE);
            }
            mOnStationDescView.setVisibility(GONE);
            return;
        }
        mVerificationResults = 1;
        switch (locationStatus) {
            case NO_STATION_IN_OPERATION_AREA: {
                showLocationStatusMessage("运营区无可预约站点", "请切换运营区或提交反馈");
                break;
            }
            case NO_STATION_NEARBY: {
                showLocationStatusMessage("附近无可预约站点", "请拖动查看可预约站点");
                break;
            }
            case START_OUT_OF_OPERATION_AREA:
            case END_OUT_OF_OPERATION_AREA: {
                // One message covers both ends, and only the suffix changes:
                // START_OUT_OF_OPERATION_AREA ends in "上车点" and END_OUT_OF_OPERATION_AREA in
                // "下车点". The right-hand label is hidden afterwards because the helper showed it.
                showLocationStatusMessage("当前位置不在服务范围内", "请重新选择" + (locationStatus == LocationView.LocationStatus.START_OUT_OF_OPERATION_AREA ? "上车点" : "下车点"));
                mOnStationRight.setVisibility(GONE);
                break;
            }
            // Any status without its own case still leaves code 1 from above, with no view change.
            default:
                break;
        }
    }


    /**
     * 重置搜索终点站点
     *
     * @param station
     */
    public void setOffStation(Station station) {
        if (station == null) {
            mOffStationView.setSelected(false);
        } else {
            mOffStationView.setSelected(true);
        }
    }


    public interface onItemRecommedClick {
        void onclicklisen(SmallBusRecommendStationBean bean);
    }


    private SmallBusCondition mCondition;

    /**
     * Same effect as setCondition; the stored condition supplies the city for every station search
     * launch.
     */
    public void init(SmallBusCondition condition) {
        mCondition = condition;

    }

    public void setCondition(SmallBusCondition condition) {
        mCondition = condition;
    }

    /**
     * A missing or empty name hides the chip and lets the off text take the full width. Otherwise
     * the off text wraps its content and the name is split after three characters across two text
     * views, so a five-character name shows its first three characters on the first line and its
     * last two on the second. The off text view's layout params must be LinearLayout.LayoutParams
     * for the casts to succeed.
     */
    public void setRecommandOff(Station station) {
        if (station == null || station.stationName == null || station.stationName.isEmpty()) {
            mRecommandOffStation = null;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOffStationView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mOffStationView.setLayoutParams(params);
            mRecommendOffStationView.setVisibility(View.GONE);
        } else {
            mRecommandOffStation = station;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOffStationView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            mOffStationView.setLayoutParams(params);
            mRecommendOffStationView.setVisibility(View.VISIBLE);
            if (station.stationName.length() > 3) {
                mRecommendOffStationTextView1.setText(station.stationName.substring(0, 3));
                mRecommendOffStationTextView2.setText(station.stationName.substring(3));
            } else {
                mRecommendOffStationTextView1.setText(station.stationName);
                mRecommendOffStationTextView2.setText("");
            }
        }
    }


    /**
     * 设置上车站点信息
     * 根据地址
     *
     * @param address
     */
    public void setOnStationByAddress(Address address) {
        if (mStartCheckOperation == null || !mStartCheckOperation.isOperateStatus()) {
            setStopOperation();
            return;
        }
        if (address == null) {
            clearOnStationInfo("未获取到位置信息");
            return;
        }
        String stationName = ValidateUtils.TextLengTo12("从" + address.name);
        SpannableString spannableString = new SpannableString(stationName);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, stationName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff03B57E), 1, stationName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        Log.d("mOnStationView", "----- 3 " + stationName);
        mOnStationView.setText(spannableString);
        mOnStationView.setVisibility(VISIBLE);
        mOnStationTipView.setVisibility(GONE);
        mOnStationRight.setVisibility(VISIBLE);
        mVerificationResults = 0;
        mOnStationRight.setText("上车");
        mOnStationRight.setTextColor(Color.parseColor("#222222"));
        if (!TextUtils.isEmpty(address.alias)) {
            mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
            mOnStationDescView.setText(address.getAlias());
            mSpaselStationMove.setVisibility(View.GONE);
            mOnStationDescView.setVisibility(VISIBLE);
        } else {
            mOnStationDescView.setVisibility(GONE);
            if (mSpecialLine.getVisibility() == GONE) {
                mSpaselStationMove.setVisibility(GONE);
            }
        }
    }


    /**
     * Makes the right-hand label visible without setting its text, so it shows whatever text an
     * earlier call left there.
     */
    private void showLocationStatusMessage(String tip, String message) {
        mOnStationRight.setVisibility(VISIBLE);
        mSpaselStationMove.setVisibility(View.GONE);
        mOnStationDescView.setVisibility(VISIBLE);
        mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mOnStationTipView.setText(tip);
        mOnStationView.setVisibility(GONE);
        mOnStationTipView.setVisibility(VISIBLE);
        mOnStationDescView.setText(message);
    }

    /**
     * Records code 1, the same value used for an out-of-range area, even though this is the
     * paused-area message.
     */
    public void setStopOperation() {
        mVerificationResults = 1;
        mOnStationTipView.setText("当前位置暂停运营");
        mOnStationView.setVisibility(GONE);
        mOnStationTipView.setVisibility(VISIBLE);
        mOnStationRight.setVisibility(GONE);
        mSpaselStationMove.setVisibility(View.GONE);
        mOnStationDescView.setVisibility(VISIBLE);
        mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mOnStationDescView.setText("起点区域已暂停运营");
    }

    /**
     * Shows the fixed special-car text in the main station view instead of the tip view, and
     * leaves mVerificationResults unchanged.
     */
    public void setOutOffService(String time) {
        mOnStationView.setVisibility(VISIBLE);
        mOnStationView.setText("当前时段不提供专车服务");
        mOnStationTipView.setVisibility(GONE);
        mOnStationRight.setVisibility(GONE);
        mOnStationDescView.setVisibility(VISIBLE);
        mOnStationDescView.setText("服务时间: " + time);
        mOnStationDescView.setTextColor(Color.parseColor("#FF5C32"));
        mSpaselStationMove.setVisibility(View.GONE);
    }


    /**
     * Works like setOutOffService with the carpool text, and also hides the recommendation strip.
     */
    public void setCarpoolOutOffService(String time) {
        mOnStationView.setVisibility(VISIBLE);
        mOnStationView.setText("当前时段不提供拼车服务");
        mOnStationTipView.setVisibility(GONE);
        mOnStationRight.setVisibility(GONE);
        mOnStationDescView.setVisibility(VISIBLE);
        mOnStationDescView.setText("服务时间: " + time);
        mOnStationDescView.setTextColor(Color.parseColor("#FF5C32"));
        mSpaselStationMove.setVisibility(View.GONE);
        mRecommedLy.setVisibility(View.GONE);
    }

    /**
     * A new adapter and horizontal layout manager are created on every call. The click handler
     * captures the list passed to this call, so a later call with a new list installs a new
     * handler.
     */
    public void setRecommedData(List<SmallBusRecommendStationBean> list, onItemRecommedClick lsent) {
        if (list == null || list.isEmpty() || mContext == null) {
            mRecommedLy.setVisibility(View.GONE);
            return;
        }
        mRecommedLy.setVisibility(View.VISIBLE);

        mRecommedAdapter = new RecommedAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecommedRecyclerView.setLayoutManager(layoutManager);
        mRecommedRecyclerView.setNestedScrollingEnabled(false);
        mRecommedRecyclerView.setAdapter(mRecommedAdapter);
        mRecommedAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.d("OnStationText", "setOnRecyclerViewItemClickListener ----- " + position);
                BuriedSmallBusFragment.upLoadRecommendClick();
                // A tapped recommendation redraws the boarding row and sets code 0 but does not
                // assign mOnStation; the caller's listener receives the bean.
                SmallBusRecommendStationBean bean = list.get(position);
                mVerificationResults = 0;
                String stationName = ValidateUtils.TextLengTo12("从" + bean.onStationName);
                SpannableString spannableString = new SpannableString(stationName);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, stationName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xff03B57E), 1, stationName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mOnStationView.setText(spannableString);
                mOnStationView.setVisibility(VISIBLE);
                mOnStationTipView.setVisibility(GONE);
                mOnStationRight.setVisibility(VISIBLE);
                mOnStationRight.setText("上车");
                mOnStationRight.setTextColor(Color.parseColor("#222222"));
                mOnStationDescView.setVisibility(GONE);
                if (mSpecialLine.getVisibility() == GONE) {
                    mSpaselStationMove.setVisibility(GONE);
                }

                if (lsent != null) {
                    lsent.onclicklisen(bean);
                }

            }
        });


    }

    //拼车，专车选择
    public void selectSpellOrSpecals(CarType carType) {
        // The type is stored before checkStartOperation runs, because that method branches on
        // mCarType. Tab styles, time layouts and the move button are then reset and reapplied over
        // whatever it changed. setLocationStatus(NORMAL) runs last, so it sets the verification
        // code back to 0 unless the chosen service is outside its hours or the start check found
        // the area out of range or outside hours.
        this.mCarType = carType;
        //若存在车站信息，则需重新判断
        boolean startBlocked = checkStartOperation(this.mStartCheckOperation);
        // Each tab switch clears the recommended drop-off chip and gives the off text the full
        // width again.
        setRecommandOff(null);
        resetAllCarTypeStyles();
        hideAllTimeLayouts();

        // mBusinessType follows the mapping on its field: 1 for carpool, 2 for booked carpool and
        // 0 for special car.
        switch (carType) {
            case CARPOOL:
                mBusinessType = 1;
                applyCarpoolStyles();
                // The carpool strip reappears only if an earlier setRecommedData call left an
                // adapter with items; the other two types always hide it.
                if (mRecommedAdapter != null && mRecommedAdapter.getItemCount() > 0) {
                    mRecommedLy.setVisibility(View.VISIBLE);
                }
                break;
            case BOOKED_CARPOOL:
                mBusinessType = 2;
                applyBookedCarpoolStyles();
                showDepartureTimeLayout();
                mRecommedLy.setVisibility(View.GONE);
                break;
            case SPECIAL_CAR:
                mBusinessType = 0;
                applySpecialCarStyles();
                mRecommedLy.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (!startBlocked) {
            setLocationStatus(LocationView.LocationStatus.NORMAL);
        }
        if (mOffStationListener != null) mOffStationListener.onSelectSpel(carType);
    }

    /**
     * Also hides the move button, so only applySpecialCarStyles can show it again during a tab
     * switch.
     */
    private void resetAllCarTypeStyles() {
        mSpellText.setTextColor(0xff666666);
        mSpellText.getPaint().setFakeBoldText(false);
        mSpellLine.setVisibility(View.GONE);
        mSpecialText.setTextColor(0xff666666);
        mSpecialText.getPaint().setFakeBoldText(false);
        mSpecialLine.setVisibility(View.GONE);
        if (mBookedCarpoolText != null) {
            mBookedCarpoolText.setTextColor(0xff666666);
            mBookedCarpoolText.getPaint().setFakeBoldText(false);
        }
        if (mBookedCarpoolLine != null) {
            mBookedCarpoolLine.setVisibility(View.GONE);
        }
        mSpaselStationMove.setVisibility(View.GONE);
    }

    private void applyCarpoolStyles() {
        mSpellText.setTextColor(0xff222222);
        mSpellText.getPaint().setFakeBoldText(true);
        mSpellLine.setVisibility(View.VISIBLE);
    }

    /**
     * The move button here depends only on the start area being in range, not on the any-point
     * flag that displayNormalStation checks.
     */
    private void applySpecialCarStyles() {
        mSpecialText.setTextColor(0xff222222);
        mSpecialText.getPaint().setFakeBoldText(true);
        mSpecialLine.setVisibility(View.VISIBLE);
        if (mStartCheckOperation != null && mStartCheckOperation.inOperationRange) {
            mSpaselStationMove.setVisibility(View.VISIBLE);
        } else {
            mSpaselStationMove.setVisibility(View.GONE);
        }
    }

    private void applyBookedCarpoolStyles() {
        if (mBookedCarpoolText != null) {
            mBookedCarpoolText.setTextColor(0xff222222);
            mBookedCarpoolText.getPaint().setFakeBoldText(true);
        }
        if (mBookedCarpoolLine != null) {
            mBookedCarpoolLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the raw start time both in the field and in preferences. When a pick exists, it also
     * saves the slot end and builds the label. For a pick at 14:00 ending 14:30 the label reads
     * "<date> 14:00-14:30出发"; equal HH:mm values show one time. The listener is notified only when
     * a pick exists.
     */
    public void setDepartureTimeText(String timeText) {
        mBookingStartTime = timeText;
        SharedPreferenceUtils.setParam(getContext(), "BookingStartTime", mBookingStartTime);
        if (mOperationTimePick != null) {
            String endDate = TimeUtil.getFormatTimeYMDHm(mOperationTimePick.endTimestamp);
            SharedPreferenceUtils.setParam(getContext(), "BookingEndTime", endDate);
            String date = TimeUtil.getFormatDate(mOperationTimePick.pickTimeSecond.timestamp);
            String sStartDate = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp);
            String sEndDate = TimeUtil.getFormatTimeHHmm(mOperationTimePick.endTimestamp);
            if (sStartDate.equalsIgnoreCase(sEndDate)) {
                mDepartureTimeValue.setText(date + " " + sStartDate + "出发");
            } else {
                mDepartureTimeValue.setText(date + " " + sStartDate + "-" + sEndDate + "出发");
            }
            if (mOffStationListener != null) {
                mOffStationListener.onAppointTimeSelected(mBookingStartTime, mOperationTimePick);
            }
        }

    }

    /**
     * The special-car booking tip is hidden here but is shown only by checkStartOperation, never
     * by showDepartureTimeLayout.
     */
    private void hideAllTimeLayouts() {
        if (mLayoutDepartureTime != null) {
            mLayoutDepartureTime.setVisibility(View.GONE);
        }
        if (mLayoutDepartureTimeDivider != null) {
            mLayoutDepartureTimeDivider.setVisibility(View.GONE);
        }
        if (mLayoutCarpoolAppointTip != null) {
            mLayoutCarpoolAppointTip.setVisibility(View.GONE);
        }
        if (mLayoutSpecialAppointTip != null) {
            mLayoutSpecialAppointTip.setVisibility(View.GONE);
        }
    }

    private void showDepartureTimeLayout() {
        if (mLayoutDepartureTime != null) {
            mLayoutDepartureTime.setVisibility(View.VISIBLE);
        }
        if (mLayoutDepartureTimeDivider != null) {
            mLayoutDepartureTimeDivider.setVisibility(View.VISIBLE);
        }
        if (mLayoutCarpoolAppointTip != null) {
            mLayoutCarpoolAppointTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three guards each show a centred toast and return false: no operation, no carpool reserve
     * times, or a start outside the operating area. Otherwise the dialog is opened with the
     * previous pick as its preselection. The return value means the dialog was shown, not that a
     * time was chosen.
     */
    public boolean showSelectAppointTime() {
        if (mCheckOperation == null) {
            ToastUtils.showToastCenter(mContext, "预约信息未初始化");
            return false;
        }
        if (mCheckOperation.getCarpoolReserveTime() == null || mCheckOperation.getCarpoolReserveTime().isEmpty()) {
            ToastUtils.showToastCenter(mContext, "没有可预约时间");
            return false;
        }

        if (mLocationStatus == LocationView.LocationStatus.START_OUT_OF_OPERATION_AREA) {
            ToastUtils.showToastCenter(mContext, "请先选择运营区域");
            return false;
        }
        BookingTimePickSelectDialog dialog = new BookingTimePickSelectDialog(mContext, mCheckOperation.getCarpoolReserveTime(),
                mOperationTimePick, true, 10, mCheckOperation.appointmentEarliestTime, false);
        dialog.setOnTimeListener(new BookingTimePickSelectDialog.OnTimeSelect() {
            @Override
            public void OnTimeSelectLisenning(OperationAppointTime operationAppointTime) {
                // The result is stored before the completeness check, so a partial or null result
                // replaces the previous pick while leaving the label and the stored start time
                // unchanged.
                mOperationTimePick = operationAppointTime;
                if (operationAppointTime == null || operationAppointTime.pickTime == null || operationAppointTime.pickTimeHour == null || operationAppointTime.pickTimeSecond == null) {
                    return;
                }
                String sSecondTime = TimeUtil.getFormatTimeYMDHm(operationAppointTime.pickTimeSecond.timestamp);
                setDepartureTimeText(sSecondTime);
            }
        });
        dialog.show();
        return true;
    }

    private void startLanch(boolean isLanched) {
        if (mLanchLisent != null) {
            mLanchLisent.onLanched(isLanched);
        }
    }


    /**
     * Runs when this view is inflated from XML, after the constructor's init has already inflated
     * the children, so the booking tip is found and gets its notice-dialog listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(R.id.layout_carpool_appoint_tip);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    showBookingOpenStationNoticeDialog();
                }
            });
        }
    }

    public void setIsAnyPoint(boolean isAnyPoint) {
        mIsAnyPoint = isAnyPoint;
    }

    /**
     * Reads mCheckOperation, not mStartCheckOperation; while it is null, both checks pass. Special
     * car is blocked only when it is outside its hours and booking is unsupported; carpool is
     * blocked whenever it is outside its hours.
     */
    private boolean checkOutOfService() {
        if (mCarType == CarType.SPECIAL_CAR && mCheckOperation != null) {
            if (mCheckOperation.isOutOfSpecialServiceTime() && !mCheckOperation.isSupportBookingSpecial()) {
                ToastUtils.showToastCenter(mContext, "当前时段不提供专车服务");
                return false;
            }
        }
        if (mCarType == CarType.CARPOOL && mCheckOperation != null && mCheckOperation.isOutOfCarpoolServiceTime()) {
            ToastUtils.showToastCenter(mContext, "当前时段不提供拼车服务");
            return false;
        }
        return true;
    }

    /**
     * Builds the message from the type. 102 gives the "not open here" text. 101 gives the
     * operating times, using ticket type 1 instead of 2, for example "…（07:00-09:00，17:00-19:00）"
     * from a two-item list, or start~end when the list is empty. A paused area gives its own text.
     * Any other case leaves the message empty. Then either the select-station dialog or the
     * address-ticket dialog opens with the message.
     */
    private void showAddressDialog(int operationRangeType, CheckOperation checkOperation) {
        int ticketType = 2;
        String message = "";
        if (operationRangeType == 102) {
            message = "当前位置暂未开通服务，请重新选择上车点";
        } else if (operationRangeType == 101) {
            StringBuilder sb = new StringBuilder();
            sb.append("起点区域不在运营时间，该区域的运营时间为");
            sb.append("（");
            if (checkOperation != null) {
                if (ValidateUtils.isNotEmptyList(checkOperation.operationTimeList)) {
                    for (int index = 0; index < checkOperation.operationTimeList.size(); index++) {
                        sb.append(checkOperation.operationTimeList.get(index));
                        if (index != checkOperation.operationTimeList.size() - 1) {
                            sb.append("，");
                        }
                    }
                } else {
                    sb.append(checkOperation.startOperationTime);
                    sb.append("~");
                    sb.append(checkOperation.endOperationTime);
                }
            }
            sb.append("）");
            message = sb.toString();
            ticketType = 1;
        } else if (mStartCheckOperation != null && mStartCheckOperation.operateStatus == 0) {
            message = "抱歉，起始区域已暂停运营";
        }

        if (shouldShowSelectStationDialog(message)) {
            boolean isCanLookTicket = true;
            // Ticket viewing is turned off only when a valid in-service station exists and the
            // message does not ask the user to choose a boarding point.
            if (mOnStation != null && !mOnStation.isOutOfServiceTime && !message.contains("选择上车点")) {
                isCanLookTicket = false;
            }
            //跳转选择附近车站的dialog
            DialogUitls.showSelectStation(getContext(), isCanLookTicket, false, new ImpAddressTicketLister() {
                @Override
                public void onClickOk() {
                }

                @Override
                public void onClickFeedback() {
                    Feedback();
                }

                @Override
                public void onClickCall() {
                    callUS();
                }
            });
            return;
        }

        DialogUitls.showAdressTicket(getContext(), message, ticketType, new ImpAddressTicketLister() {
            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickFeedback() {
                Feedback();
            }

            @Override
            public void onClickCall() {
                callUS();
            }
        });
    }

    private void callUS() {
        ToastUtils.CallUs(mContext);
    }

    /**
     * True when there is no boarding station, when the station is out of service, or when the
     * message asks the user to choose a boarding point or says the service is not open here.
     */
    private boolean shouldShowSelectStationDialog(String message) {
        return mOnStation == null
                || mOnStation.isOutOfServiceTime
                || message.contains("选择上车点")
                || message.contains("当前位置暂未开通服务");
    }

    /**
     * Does nothing when the user is not logged in; otherwise it notifies the launch listener with
     * false before opening the feedback screen.
     */
    private void Feedback() {
        if (Actions.isLogin(getContext())) {
            startLanch(false);
            DidiFeedbackActivity.launch(getContext());
        }
    }
}
