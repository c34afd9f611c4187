/*
 * Runs the home screen's search card for choosing a boarding point and a drop-off point: it
 * renders the boarding line and forwards taps to an OnOffStationListener. Callers push a start
 * CheckOperation through checkStartOperation, which sets the range and time codes and may
 * overwrite the boarding text with out-of-service or out-of-range messages. Later setOnStation
 * calls read that stored check and return early in those states, so the warning stays visible. A
 * tap on the drop-off area passes permission, service-time and operation gates, and then notifies
 * the listener, shows an explanatory dialog or opens station search. The isClear flag set by
 * setClearStation is used up by the next operation check of either kind.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.listener.ImpAddressTicketLister;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.StationSearchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.CarType;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnOffStationListener;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Views come from the layout inflated into this FrameLayout, and every view field is looked up
 * once in init, so they are all set by the end of construction.
 */
public class HomeSearchView extends FrameLayout {

    private Context         mContext;
    private TextView        mOnStationView;
    private TextView        mOnStationDescView;
    private TextView        mOffStationView;
    private View            mRecommendOffStationView;
    private TextView        mRecommendOffStationTextView1;
    private TextView        mRecommendOffStationTextView2;
    private View            mLayoutSearchOn;
    private OnOffStationListener offStationListener;
    /**
     * One-shot flag. Whichever of checkStartOperation or checkEndOperation runs next restores its
     * default text or selection and sets this back to false.
     */
    boolean isClear;
    /**
     * Current boarding station. When it is null, selectEndLocation shows a dialog instead of
     * opening search, and resetOnStation and setOnlyBigCarpoolStation can null it again.
     */
    private Station         onStation;
    /**
     * Set by setRecommandOff; its view is shown only when the station name is non-empty, and the
     * recommendation tap converts it to an Address.
     */
    private Station         mRecommandOffStation;
    /**
     * Passed unchanged to the listener's onOffStation when the card is not in small-bus mode.
     */
    private InProgressOrder mInProgressOrder;
    private TextView        mOnStationRight;
    /**
     * Value 3 together with isAnyPoint makes setOnStation show the any-point hint.
     */
    private int             mBizType = 1; // 标记首页展示的类型
    /**
     * Start-area check that drives nearly all gating here; checkEndOperation only stores the
     * drop-off check beside it and derives codes from it.
     */
    private CheckOperation mStartCheckOperation;
    private CheckOperation mEndCheckOperation;
    private boolean isSmallBus;
    private boolean isAnyPoint = false;
    /**
     * Both codes hold the values from whichever check method last got far enough to write them;
     * checkStartOperation can return before writing them.
     */
    private int mOperationRangeType; //100 在运营范围内，102 不在运营范围内
    private int mOperationTimeType; //100 运营时间，101 非运营时间
    /**
     * True selects special-car rules and false selects carpool rules whenever a service-time check
     * is made.
     */
    private boolean mIsSpel;

    public String[] times = new String[]{"5分钟内出发", "10分钟内出发"};
    public HomeSearchView(@NonNull Context context) {
        this(context, null);
    }

    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so init inflates and wires the layout exactly once, whichever
     * constructor the inflater or code uses.
     */
    public HomeSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only ACCESS_FINE_LOCATION counts; a user who granted only coarse location is treated as
     * having no permission.
     */
    private boolean CheckLocalPrimiss() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * The tap does nothing for a user who is not logged in.
     */
    private void Feedback() {
        if (Actions.isLogin(getContext()))
            DidiFeedbackActivity.launch(getContext());
    }

    /**
     * Positive button builds an ACTION_DIAL intent, which opens the dialer with the number filled
     * in but places no call, so CALL_PHONE permission is not needed.
     */
    private void callUS() {
        new MaterialDialog.Builder(getContext())
                .content("4001234567")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("呼叫")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" +"4001234567");
                        intent.setData(data);
                        getContext().startActivity(intent);
                    }
                })
                .negativeColor(0xff999999)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns false and shows a toast when the current mode is outside its service hours.
     * Special-car mode still passes if it supports booking ahead; carpool has no such exception.
     * With no start check stored it always passes.
     */
    private boolean checkOutOfService() {
        if (mStartCheckOperation != null) {
            if (mIsSpel && mStartCheckOperation.isOutOfSpecialServiceTime() && !mStartCheckOperation.isSupportBookingSpecial()) {
                ToastUtils.showToastCenter(mContext, "当前时段不提供专车服务");
                return false;
            }
            if (!mIsSpel && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
                ToastUtils.showToastCenter(mContext, "当前时段不提供拼车服务");
                return false;
            }
        }
        return true;
    }

    private void init(Context context) {
        mContext = context;
        // Must run before the findViewById calls below, since those views belong to the inflated
        // layout.
        inflate(context, R.layout.item_search, this);
        mLayoutSearchOn = findViewById(R.id.layout_search_on);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOnStationRight = findViewById(R.id.tv_search_on_station_right);
        mOnStationDescView = findViewById(R.id.tv_search_on_station_desc);
        mOffStationView = findViewById(R.id.tv_search_off_station);
        mRecommendOffStationView = findViewById(R.id.ll_recommend_off_station);
        mRecommendOffStationTextView1 = findViewById(R.id.tv_recommend_off_station1);
        mRecommendOffStationTextView2 = findViewById(R.id.tv_recommend_off_station2);
        // Fake bold thickens the paint stroke, so the drop-off text looks bold without a bold
        // typeface.
        mOffStationView.getPaint().setFakeBoldText(true);

        // A boarding tap skips checkOutOfService, so the boarding point can be changed even
        // outside service hours.
        mLayoutSearchOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartLocation();
            }
        });

        findViewById(R.id.search_off_ly).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOutOfService()) {
                    selectEndLocation();
                }
            }
        });

        mRecommendOffStationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This view is GONE until setRecommandOff receives a non-empty name.
                if (checkOutOfService() && offStationListener != null) {
                    Address recommandAddress = mRecommandOffStation.toAddress();
                    offStationListener.onSelectRecommandOffAddress(recommandAddress);
                }
            }
        });
    }

    /**
     * 选择终点
     */
    private void selectEndLocation() {
        // Gates run in order and the first that fails wins: permission, non-small-bus delegation,
        // out of range, paused, outside hours with no appointment support, and no boarding
        // station. Only after all of them does the station search open.
        if (!CheckLocalPrimiss() ) {
            if (offStationListener != null)
                offStationListener.onLocalPermission(false);
            return;
        }

       // Without a listener, a non-small-bus card falls through to the small-bus gates below.
       if (!isSmallBus){
           if (offStationListener != null) {
               offStationListener.onOffStation(mInProgressOrder);
               return;
           }
       }

        // The dialog text depends on the stored range code; after checkStartOperation marks the
        // area out of range the code is 102, which yields the reselect prompt.
        if ( mStartCheckOperation != null && !mStartCheckOperation.inOperationRange){
            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return;
        }

        // Here the range code is usually 100, which matches neither 102 nor 101, so
        // showAddressDialog takes its paused branch and shows the start-area-paused text.
        if (mStartCheckOperation!=null && mStartCheckOperation.operateStatus == 0){
            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return;
        }

        // Passes 101 directly rather than the stored time code, so the dialog always lists the
        // operating hours.
        if (mStartCheckOperation != null && !mStartCheckOperation.isSupportAppointment() && mStartCheckOperation.duringOperationTime == false) {
            showAddressDialog(101,mStartCheckOperation);
            return;
        }

        if (onStation == null){
            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return;
        }

        List<Station> onStations = null;
        if (onStation != null) {
            onStations = new ArrayList<>();
            // Writes stationLable on the stored Station object itself, so anyone else holding that
            // object sees the change.
            onStation.stationLable = 1;
            onStations.add(onStation);
        }

        // Request code 201 and the flags are passed as they are, with isAnyPoint in two flag
        // slots; trackStatus falls back to 0 when no start check is stored.
        StationSearchActivity.launch(mContext, onStations, 201, null, false,isAnyPoint,true, isAnyPoint, mStartCheckOperation!=null?mStartCheckOperation.trackStatus:0);
        return;
    }

    /**
     * reset calls this with false, so a reset always reports CarType.CARPOOL to the listener.
     */
    private void selectSpellOrSpecals(boolean isSpecial){
        if (offStationListener != null)
            offStationListener.onSelectSpel(isSpecial ? CarType.SPECIAL_CAR: CarType.CARPOOL);
    }

    /**
     * 选择起点
     */
    private void selectStartLocation() {
        // Once permission is present, picking is left entirely to the listener, with a null hint
        // station.
        if (!CheckLocalPrimiss()) {
            if (offStationListener != null)
                offStationListener.onLocalPermission(false);
            return;
        }

        if (offStationListener != null)
            offStationListener.onOnStation(null);
    }

    /**
     * Records only the time code 101; the view is left unchanged.
     */
    private void setNotOperationTimeView(CheckOperation checkOperation) {
        mOperationTimeType = 101;
    }

    private void setOperationView() {
        mOperationTimeType = 100;
    }

    public int getOperationRangeType() {
        return mOperationRangeType;
    }

    public int getOperationTimeType() {
        return mOperationTimeType;
    }

    /**
     * Picks the message from the code: 102 gives the reselect prompt, 101 gives an hours sentence
     * (type 1), and anything else gives the paused text if the stored start check is paused,
     * otherwise an empty string. Example for 101 with operationTimeList
     * ["07:00-09:00","17:00-19:00"]: the prefix, then "07:00-09:00，17:00-19:00", then the closing
     * bracket.
     */
    private void showAddressDialog(int addressTicket,CheckOperation checkOperation){
        String startText = "";
        int type = 2;
        if (addressTicket == 102) {
            startText = "当前位置暂未开通服务，请重新选择上车点";
        } else if (addressTicket == 101){
            type = 1;
            StringBuilder sb = new StringBuilder();
                sb.append("起点区域不在运营时间，该区域的运营时间为（");
            if (checkOperation != null) {
                if (ValidateUtils.isNotEmptyList(checkOperation.operationTimeList)) {
                    for (int i = 0; i < checkOperation.operationTimeList.size(); i++) {
                        sb.append(checkOperation.operationTimeList.get(i));
                        if (i != checkOperation.operationTimeList.size() - 1) {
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
            startText = sb.toString();
        }else if(mStartCheckOperation!=null && mStartCheckOperation.operateStatus==0){
            startText = "抱歉，起始区域已暂停运营";
        }
        // Only the 102 message contains "选择上车点", so the station picker is used for that code or
        // whenever no boarding station is set. isChildOperate is false only for the 102 message;
        // for example, code 101 with no station opens the picker with true.
        if (onStation == null || startText.contains("选择上车点")){
            boolean isChildOperate = !startText.contains("当前位置暂未开通服务，请重新选择上车点");
            DialogUitls.showSelectStation(getContext(),isChildOperate,false,new ImpAddressTicketLister() {
                @Override
                public void onClickCall() {
                    callUS();
                }

                @Override
                public void onClickFeedback() {
                    Feedback();
                }

                // OK needs no extra action here.
                @Override
                public void onClickOk() {
                }
            });
            return;
        }

        // Reached only when a boarding station exists and the code is not 102; shows the built
        // text with type 2, or 1 for hours.
        DialogUitls.showAdressTicket(getContext(), startText, type, new ImpAddressTicketLister() {
            @Override
            public void onClickCall() {
                callUS();
            }

            @Override
            public void onClickFeedback() {
                Feedback();
            }

            @Override
            public void onClickOk() {
            }
        });
    }

    /**
     * Overwrites the range and time codes set by any earlier start check, but changes no boarding
     * text. A pending isClear deselects the drop-off view.
     */
    public void checkEndOperation(CheckOperation checkOperation) {
        mEndCheckOperation = checkOperation;
        if (!checkOperation.inOperationRange){
            mOperationRangeType = 102;

        }else {
            mOperationRangeType = 100;
        }
        if (isClear) {
            mOffStationView.setSelected(false);
            isClear = false;
        }

        if (mEndCheckOperation.duringOperationTime){
            setOperationView();
        }else {
            setNotOperationTimeView(mEndCheckOperation);
        }
    }

    /**
     * A null check is ignored completely, so all earlier state and text stay as they were.
     */
    public void checkStartOperation(CheckOperation checkOperation, boolean isSpel) {
        if (checkOperation == null)
            return;

        mStartCheckOperation = checkOperation;
        this.mIsSpel = isSpel;

        // When out of hours with a non-empty hours list, this returns before the range and time
        // codes are updated, so those codes keep their earlier values. With an empty or null list,
        // processing continues below.
        if (isSpel && mStartCheckOperation.isOutOfSpecialServiceTime()){
            List<String> specialTimeList = mStartCheckOperation.specialServiceTimeList;
            if (specialTimeList!= null && !specialTimeList.isEmpty()){
                // Entries are joined with "、", for example ["08:00-10:00","16:00-18:00"] becomes
                // "08:00-10:00、16:00-18:00". If the joined text is empty, the calendar string is
                // used instead.
                String serviceTime = String.join("、", mStartCheckOperation.specialServiceTimeList);
                setOutOffService(TextUtils.isEmpty(serviceTime) ? mStartCheckOperation.getSpecialCalendarTimeStr():serviceTime);
                return;
            }
        }
        if (!isSpel && mStartCheckOperation.isOutOfCarpoolServiceTime()){
            List<String> carpoolTimeList = mStartCheckOperation.carpoolServiceTimeList;
            if (carpoolTimeList!= null && !carpoolTimeList.isEmpty()){
                String serviceTime = String.join("、", mStartCheckOperation.carpoolServiceTimeList);
                setCarpoolOutOffService(TextUtils.isEmpty(serviceTime) ? mStartCheckOperation.getCarpoolCalendarTimeStr():serviceTime);
                return;
            }
        }

        // Copies the flags onto the stored boarding Station so later readers of that object see
        // the current area state.
        if (onStation != null) {
            onStation.duringOperationTime = checkOperation.duringOperationTime;
            onStation.inOperationRange = checkOperation.inOperationRange;
        }

        // This out-of-range text stays until a later setOnStation call, which does not look at
        // inOperationRange and replaces it.
        if (!checkOperation.inOperationRange){
            mOperationRangeType = 102;

            SpannableString spanColor = new SpannableString("当前位置不在服务范围内");
            mOnStationView.setText(spanColor);

            mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
            mOnStationDescView.setText("请重新选择上车点");
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationRight.setVisibility(View.GONE);
        }else {
            mOperationRangeType =  100;
        }

        // Runs after the out-of-range branch, so with isClear set the placeholder replaces
        // "当前位置不在服务范围内".
        if (isClear) {
            mOnStationView.setText("请选择上车站点");
            isClear = false;
        }

        if(mStartCheckOperation.duringOperationTime){
            setOperationView();
        }else {
            setNotOperationTimeView(mStartCheckOperation);

            // Out-of-hours text appears only inside the range and without appointment support; an
            // out-of-range message set above is kept.
            if (mStartCheckOperation.inOperationRange && !mStartCheckOperation.isSupportAppointment()){
                mOnStationView.setText("当前不在服务时间");
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mOnStationDescView.setText("起点区域不在运营时间");
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationRight.setVisibility(View.GONE);
            }
        }

    }

    public int getmBizType() {
        return mBizType;
    }

    /**
     * Stores the station without touching any view, unlike setOnStation.
     */
    public void onStation(Station onStation) {
        this.onStation = onStation;
    }

    /**
     * A null or empty name hides the recommendation and stretches the drop-off text to full width.
     * Otherwise the text wraps its content beside the recommendation. Both casts require the
     * drop-off view's parent to be a LinearLayout.
     */
    public void setRecommandOff(Station recommandAddress) {
        mRecommandOffStation = recommandAddress;
        if (recommandAddress == null || recommandAddress.stationName == null
                || recommandAddress.stationName.isEmpty()) {
            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mOffStationView.getLayoutParams();
            localLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mOffStationView.setLayoutParams(localLayoutParams);
            mRecommendOffStationView.setVisibility(GONE);
            return;
        }

        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mOffStationView.getLayoutParams();
        localLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mOffStationView.setLayoutParams(localLayoutParams);
        mRecommendOffStationView.setVisibility(VISIBLE);
        // Splits the name over two lines after the third character; for example, "中关村大街" shows
        // "中关村" and "大街". Names of three characters or fewer stay on the first line.
        if (recommandAddress.stationName.length() > 3) {
            mRecommendOffStationTextView1.setText(recommandAddress.stationName.substring(0, 3));
            mRecommendOffStationTextView2.setText(recommandAddress.stationName.substring(3));
        } else {
            mRecommendOffStationTextView1.setText(recommandAddress.stationName);
            mRecommendOffStationTextView2.setText("");
        }
    }

    /**
     * Also tells the listener to switch to carpool.
     */
    public void reset() {
        resetOffStation();
        resetOnStation();
        selectSpellOrSpecals(false);
    }

    public void resetOffStation() {
        mOffStationView.setSelected(false);
    }

    /**
     * Clearing onStation makes the next drop-off tap show the station picker dialog instead of
     * opening search.
     */
    public void resetOnStation() {
        mOnStationView.setText("");
        mOnStationRight.setVisibility(View.GONE);
        mOnStationDescView.setVisibility(View.GONE);
        onStation = null;
    }

    public void setBizType(int type){
        this.mBizType = type;
    }

    /**
     * Same layout as setOutOffService, but with carpool wording.
     */
    public void setCarpoolOutOffService(String carpoolServiceTime){
        mOnStationView.setVisibility(View.VISIBLE);
        mOnStationView.setText("当前时段不提供拼车服务");
        mOnStationRight.setVisibility(View.GONE);
        mOnStationDescView.setVisibility(View.VISIBLE);
        mOnStationDescView.setText("服务时间: " + carpoolServiceTime);
        mOnStationDescView.setTextColor(Color.parseColor("#FF5C32"));
    }

    public void setClearStation() {
        isClear = true;
    }

    public void setDenyOnStation() {
        SpannableString spanColor = new SpannableString("无定位权限");
        ForegroundColorSpan span = new ForegroundColorSpan(0xffFF5C32);
        // The span end 5 is exactly the length of "无定位权限"; setSpan throws if the end goes past the
        // text length, so the end must change whenever the text does.
        spanColor.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mOnStationView.setText(spanColor);
    }

    public void setInProgressOrder(InProgressOrder order) {
        mInProgressOrder = order;
    }

    public void setIsAnyPoint(boolean isAnyPoint) {
        this.isAnyPoint = isAnyPoint;
    }

    public void setIsSmallBus(boolean isSmallBus) {
        this.isSmallBus = isSmallBus;
    }

    public void setOffStationListener(OnOffStationListener offStationListener) {
        this.offStationListener = offStationListener;
    }


    /**
     * The station is stored before any gate, so it is kept even when the view is not updated. A
     * paused start area shows the stop text. Out-of-hours cases return and leave the
     * out-of-service text from checkStartOperation in place.
     */
    public void setOnStation(Station station) {
        this.onStation = station;
        if (mStartCheckOperation != null){
            if (!mStartCheckOperation.isOperateStatus()){
                setStopOperation();
                return;
            }
            if (mIsSpel && mStartCheckOperation.isOutOfSpecialServiceTime() && !mStartCheckOperation.isSupportBookingSpecial()) {
                return;
            }
            if (!mIsSpel && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
                return;
            }
        }
        if (station == null) {
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(View.GONE);
            mOnStationRight.setVisibility(View.GONE);
        } else {
            // Spans start at index 1 so the leading "从" keeps the default style while the rest of
            // the text is bold and green.
            String preStr = ValidateUtils.TextLengTo12("从"+station.stationName);
            SpannableString span = new SpannableString(preStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            span.setSpan(styleSpan, 1, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span1 = new ForegroundColorSpan(0xff03b57e);
            span.setSpan(span1, 1, preStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mOnStationView.setText(span);
            mOnStationRight.setVisibility(View.VISIBLE);
            mOnStationRight.setText("上车");

            // A station alias takes priority; the any-point hint appears only when no alias
            // exists, mBizType is 3 and isAnyPoint is set.
            if (!TextUtils.isEmpty(station.getAlias())) {
                mOnStationDescView.setVisibility(View.VISIBLE);
                mOnStationDescView.setText(station.getAlias());
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));

            } else if (mBizType == 3 && isAnyPoint) {
                mOnStationDescView.setVisibility(View.VISIBLE);
                mOnStationDescView.setText("可选择任意地点上下车");
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
            } else {
                mOnStationDescView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs checkStartOperation to have stored a check first. Unlike setOnStation, it stores no
     * station, applies no service-time gate, and uses the address name as given.
     */
    public void setOnStationByAddress(Address address){
        if (!mStartCheckOperation.isOperateStatus()){
            setStopOperation();
            return;
        }

        if (address == null) {
            mOnStationView.setText("未获取到位置信息");
            mOnStationRight.setVisibility(View.GONE);
            mOnStationDescView.setVisibility(View.GONE);
        } else  {
            String preStr = "从"+address.name;
            SpannableString span = new SpannableString(preStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            span.setSpan(styleSpan, 1, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span1 = new ForegroundColorSpan(0xff03b57e);
            span.setSpan(span1, 1, preStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            LogUtils.d("OnStationText", "--- " + span.toString());
            mOnStationView.setText(span);
            mOnStationRight.setVisibility(View.VISIBLE);
            mOnStationRight.setText("上车");
            if (!TextUtils.isEmpty(address.alias)) {
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mOnStationDescView.setText(address.getAlias());
                mOnStationDescView.setVisibility(View.VISIBLE);
            }else {
                mOnStationDescView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The station is stored first and stays stored when the area is paused, but on the render path
     * it is cleared at the end. A later drop-off tap therefore sees no boarding station and shows
     * the picker dialog.
     */
    public void setOnlyBigCarpoolStation(Station station) {
        this.onStation = station;

        if (!mStartCheckOperation.isOperateStatus()){
            setStopOperation();
            return;
        }

        if (station == null) {
            mOnStationView.setText("未获取到位置信息");
            mOnStationRight.setVisibility(View.GONE);
            mOnStationDescView.setVisibility(View.GONE);
        } else {
            // Out-of-hours returns leave the station stored, because the clearing at the end is
            // skipped.
            if (mIsSpel && mStartCheckOperation.isOutOfSpecialServiceTime()) {
                return;
            }
            if (!mIsSpel && mStartCheckOperation.isOutOfCarpoolServiceTime()) {
                return;
            }

            String preStr = "我在:"+station.stationName;
            SpannableString span = new SpannableString(preStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Index 3 skips the three-character "我在:" prefix, so only the station name is bold and
            // green.
            span.setSpan(styleSpan, 3, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span1 = new ForegroundColorSpan(0xff03b57e);
            span.setSpan(span1, 3, preStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mOnStationView.setText(span);
            mOnStationRight.setText("");

            mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
            mOnStationDescView.setVisibility(View.VISIBLE);
            mOnStationDescView.setText("请选择绿色图标作为上车站点");
            this.onStation = null;
        }
    }

    /**
     * Shows special-car out-of-service wording with the given hours text in red below it.
     */
    public void setOutOffService(String serviceTime){
        mOnStationView.setVisibility(View.VISIBLE);
        mOnStationView.setText("当前时段不提供专车服务");
        mOnStationRight.setVisibility(View.GONE);
        mOnStationDescView.setVisibility(View.VISIBLE);
        mOnStationDescView.setText("服务时间: " + serviceTime);
        mOnStationDescView.setTextColor(Color.parseColor("#FF5C32"));

    }

    /**
     * Overwrites the boarding text without changing its visibility, so it relies on that view
     * already being visible.
     */
    public void setStopOperation(){
        mOnStationView.setText("当前位置暂停运营");

        mOnStationRight.setVisibility(View.GONE);
        mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mOnStationDescView.setText("起点区域已暂停运营");
        mOnStationDescView.setVisibility(View.VISIBLE);
    }
}
