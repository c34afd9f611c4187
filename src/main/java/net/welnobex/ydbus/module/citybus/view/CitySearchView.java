/*
 * Renders a pickup and drop-off search bar and decides, from an operation check on the start area,
 * whether a tap opens a station screen or a dialog explaining why service is unavailable. Host
 * code feeds state in through checkStartOperation or setCheckOperation, setStartStations and
 * setOnStation. These update the shared fields mStartCheckOperation, mStartStations and onStation,
 * and rewrite the pickup texts, colors and right-hand arrow. The range and time codes computed
 * here (100, 101, 102) are exposed through getters and reused as dialog types. Call order matters:
 * setOnStation only stores the station until a check result exists, and checkStartOperation copies
 * its range and time flags onto whatever station is already held.
 */
package net.welnobex.ydbus.module.citybus.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.listener.ImpAddressTicketLister;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.CityStationEndSearchActivity;
import net.welnobex.ydbus.module.citybus.CityStationPickActivity;
import net.welnobex.ydbus.module.citybus.CityStationSearchActivity;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusFragment;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.DialogUitls;

public class CitySearchView extends FrameLayout {

    private View mLayoutSearchOn;
    private TextView mOnStationView;
    private TextView mOffStationView;
    private TextView mOnStationRight;
    private TextView mOnStationDescView;
    private TextView mSpaselStationMove;

    /**
     * Currently chosen pickup station; null sends drop-off taps to the dialog path instead of the
     * destination search.
     */
    private Station onStation;

    private Context mContext;

    /**
     * Candidate start stations; their count decides whether the pickup row shows an arrow and
     * whether the picker list opens.
     */
    private List<Station> mStartStations;
    /**
     * Latest operation check for the start area; most actions here do nothing while it is null.
     */
    private CheckOperation mStartCheckOperation;

    /**
     * 102 when the start is out of range and 100 when in range, set only by checkStartOperation;
     * later passed as the dialog type.
     */
    private int mOperationRangeType;
    /**
     * 100 during operation time and 101 outside it.
     */
    private int mOperationTimeType;
    /**
     * One-shot flag set by setClearStation and consumed by the next checkStartOperation, which
     * then resets the pickup prompt.
     */
    boolean isClear;

    public CitySearchView(@NonNull Context context) {
        this(context, null);
    }

    public CitySearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CitySearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below resolve inside it.
        View.inflate(context, R.layout.citybus_layout_search, this);
        mLayoutSearchOn = findViewById(R.id.layout_search_on);

        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOnStationRight = findViewById(R.id.tv_search_on_station_right);
        mOnStationDescView = findViewById(R.id.tv_search_on_station_desc);
        mSpaselStationMove = findViewById(R.id.tv_spasel_station_move);

        mOffStationView = findViewById(R.id.tv_search_off_station);

        // Fake bold draws the drop-off text bold without needing a bold typeface.
        mOffStationView.getPaint().setFakeBoldText(true);

        mLayoutSearchOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1100 is the request code forwarded to the station search screen when
                // onStationType is not 1.
                selectStation(1100);
            }
        });

        mOffStationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndLocation();
            }
        });
    }

    /**
     * Checks run in a fixed order: no pickup, out of range, paused, outside hours. Only when all
     * pass is the click logged with status 0 and the destination search opened with request code
     * 1200. Example: in range, operateStatus 1, no appointment support and duringOperationTime
     * false gives dialog type 101 listing the hours.
     */
    private void selectEndLocation() {
        // Without a pickup the view explains via the dialog, or ignores the tap when no check
        // result exists yet.
        if (onStation == null) {  //上车点空时判断是否在服务范围以及运营时间
            if (mStartCheckOperation != null) {
                showAddressDialog(mOperationRangeType, mStartCheckOperation);
            }
            return;
        }
        LatLng address = App.getInstance().getLatLng();
        //未在服务范围内

        if (mStartCheckOperation != null && !mStartCheckOperation.inOperationRange) {

            // The click is uploaded only when the app has a known position; status 1 marks the
            // out-of-range case.
            if (address != null) {
                BuriedCityBusFragment.upLoadOffClick(onStation.stationName, 1, address.longitude + "," + address.latitude);
            }

            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return;
        }

        //暂停运营
        if (mStartCheckOperation != null && mStartCheckOperation.operateStatus == 0) {
            // The range code here is normally 100, which falls into the dialog's last branch, and
            // that branch produces the paused message for operateStatus 0.
            showAddressDialog(mOperationRangeType, mStartCheckOperation);
            return;
        }
        //不是运营时间
        if (mStartCheckOperation != null && (!mStartCheckOperation.isSupportAppointment() && !mStartCheckOperation.duringOperationTime)) {
            showAddressDialog(101, mStartCheckOperation);
            return;
        }

        if (address != null) {
            BuriedCityBusFragment.upLoadOffClick(onStation.stationName, 0, address.longitude + "," + address.latitude);
        }
        if (mStartCheckOperation != null) {
            CityStationEndSearchActivity.launch(mContext, mStartCheckOperation.areaNo, 1200);
        }
    }

    /**
     * 选择上车点
     */
    private void selectStation(int requetCode) {
        // Without a check result the pickup tap is ignored.
        if (mStartCheckOperation == null) return;
        // For type 1 the picker opens only with more than one candidate. A single station, which
        // also loses its arrow in setStationRightDrawable, or a null or empty list makes the tap
        // do nothing.
        if (mStartCheckOperation.onStationType == 1) {
            if (mStartStations != null && mStartStations.size() > 1) {
                Intent intent = new Intent(mContext, CityStationPickActivity.class);
                // The picker receives only station names under "data", not Station objects,
                // together with search type 1101.
                intent.putExtra("search_type", 1101);
                ArrayList<String> stationNames = new ArrayList<>();
                for (Station besideStation : mStartStations) {
                    stationNames.add(besideStation.stationName);
                }
                intent.putStringArrayListExtra("data", stationNames);
                mContext.startActivity(intent);
            }
        } else {
            CityStationSearchActivity.launch(mContext, requetCode);
        }
    }

    /**
     * Only records the time code read by getOperationTimeType; the visible text for this state is
     * set in checkStartOperation.
     */
    private void setNotOperationTimeView() {
        mOperationTimeType = 101;
    }

    private void setOperationView() {
        mOperationTimeType = 100;
    }

    /**
     * The type picks message and color. 102 gives the not-opened message with color 2. 101 builds
     * the operating-hours message with color 1. Any other type yields the paused message only when
     * operateStatus is 0, and otherwise leaves the message empty.
     */
    private void showAddressDialog(int type, CheckOperation checkOperation) {

        int txtColor = 2;
        String message = "";
        if (type == 102) {
            txtColor = 2;
            message = "当前位置暂未开通服务，请重新选择上车点";
        } else if (type == 101) {
            txtColor = 1;
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("起点区域不在运营时间，该区域的运营时间为（");
            if (checkOperation != null) {

                // Prefers the list of time ranges joined by full-width commas, so entries A and B
                // give "（A，B）". With no list it falls back to start~end.
                if (ValidateUtils.isNotEmptyList(checkOperation.operationTimeList)) {
                    for (int i = 0; i < checkOperation.operationTimeList.size(); i++) {
                        stringBuffer.append(checkOperation.operationTimeList.get(i));
                        if (i != checkOperation.operationTimeList.size() - 1) {
                            stringBuffer.append("，");
                        }
                    }
                } else {
                    stringBuffer.append(checkOperation.startOperationTime);
                    stringBuffer.append("~");
                    stringBuffer.append(checkOperation.endOperationTime);
                }
            }
            stringBuffer.append("）");

            message = stringBuffer.toString();
        } else {
            if (mStartCheckOperation != null && mStartCheckOperation.operateStatus == 0) {
                txtColor = 2;
                message = "抱歉，起始区域已暂停运营";
            }
        }

        // Any message mentioning choosing a pickup, which includes the 102 message, and every case
        // without a pickup get the select-station dialog with call and feedback actions. The rest
        // get the plain address dialog.
        if (onStation != null && !message.contains("选择上车点")) {
            DialogUitls.showAdressTicket(getContext(), message, txtColor, null);
        } else {
            DialogUitls.showSelectStation(getContext(), false, true,
                    new ImpAddressTicketLister() {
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
    }

    private void callUS() {

        // Confirmation dialog showing the number. The positive button uses ACTION_DIAL, which only
        // prefills the dialer and needs no call permission.
        new MaterialDialog.Builder(getContext())
                .content("4001234567")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("呼叫").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "4001234567"));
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

    private void Feedback() {
        // Feedback opens only for logged-in users; otherwise the tap has no effect.
        if (Actions.isLogin(getContext())) {
            DidiFeedbackActivity.launch(getContext());
        }
    }

    /**
     * 上车点切换到暂停运营状态
     */
    public void setStopOperation() {
        mOnStationView.setText("当前位置暂停运营");
        // Hiding the right-hand label removes the "上车" marker and arrow, so the row no longer
        // presents a selectable station.
        mOnStationRight.setVisibility(GONE);
        mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mOnStationDescView.setText("起点区域已暂停运营");
        mOnStationDescView.setVisibility(VISIBLE);
    }

    /**
     * 检验起点合理性
     */
    public void checkStartOperation(CheckOperation checkOperation) {
        // Stored before the null check, so passing null clears the previous result and still
        // refreshes the arrow from the station list.
        mStartCheckOperation = checkOperation;
        setStationRightDrawable();
        if (checkOperation == null) return;
        // Keeps the held station's flags in step with the latest check.
        if (onStation != null) {
            onStation.duringOperationTime = checkOperation.duringOperationTime;
            onStation.inOperationRange = checkOperation.inOperationRange;
        }
        if (!checkOperation.inOperationRange) {//不在服务范围内
            mOperationRangeType = 102;
            SpannableString spannableString = new SpannableString("当前位置不在服务范围内");
            mOnStationView.setText(spannableString);
            mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
            mOnStationDescView.setText("请重新选择上车点");
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationRight.setVisibility(GONE);
        } else {//在服务范围内
            mOperationRangeType = 100;
        }

        // The clear flag replaces any out-of-range text set just above with the selection prompt.
        // The time branch below may overwrite it again.
        if (isClear) {
            mOnStationView.setText("请选择上车站点");
            isClear = false;
        }

        // mStartCheckOperation is the same object as checkOperation here, and it is non-null after
        // the early return.
        if (mStartCheckOperation.duringOperationTime) {//运营时间
            setOperationView();
        } else { //非运营时间
            setNotOperationTimeView();
            //非运营时间且非预约时切换
            if (mStartCheckOperation.inOperationRange && !mStartCheckOperation.isSupportAppointment()) {
                mOnStationView.setText("当前不在服务时间");
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mOnStationDescView.setText("起点区域不在运营时间");
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationRight.setVisibility(GONE);
            }
        }
    }

    public int getOperationRangeType() {
        return mOperationRangeType;
    }

    public int getOperationTimeType() {
        return mOperationTimeType;
    }


    /**
     * Unlike checkStartOperation, this touches no views and leaves mOperationRangeType and the
     * station flags unchanged.
     */
    public void setCheckOperation(CheckOperation checkOperation) {
        mStartCheckOperation = checkOperation;
    }

    public void setClearStation() {
        isClear = true;
    }

    /**
     * The station is stored even without a check result, but the display waits for one. A paused
     * area takes priority over showing the station.
     */
    public void setOnStation(Station onStation) {
        this.onStation = onStation;

        if (mStartCheckOperation == null) return;
        LogUtils.d("setOnStation", "isOperateStatus = " + mStartCheckOperation.isOperateStatus());
        //如果当前站点暂停了运营，则上车点赋值后，直接展示当前暂停运营状态
        if (!mStartCheckOperation.isOperateStatus()) {
            setStopOperation();
            return;
        }

        if (onStation == null) {
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
            mOnStationRight.setVisibility(GONE);
            mSpaselStationMove.setVisibility(GONE);
        } else {

            String stationText = ValidateUtils.TextLengTo12("从" + onStation.stationName);
            SpannableString siteStr = new SpannableString(stationText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // Spans start at index 1, so the "从" prefix stays plain while the rest of the text
            // turns bold and green.
            siteStr.setSpan(boldSpan, 1, stationText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xFF03B57E);
            siteStr.setSpan(blackSpan, 1, stationText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            LogUtils.d("OnStationText", " ----- " + siteStr);

            mOnStationView.setText(siteStr);
            mOnStationRight.setVisibility(VISIBLE);
            mOnStationRight.setText("上车");
            mSpaselStationMove.setVisibility(GONE);

            // The alias is shown in red under the station. Otherwise the line is hidden, so text
            // from an earlier state does not remain visible.
            if (!TextUtils.isEmpty(onStation.getAlias())) {
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationDescView.setText(onStation.getAlias());
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
            } else {
                mOnStationDescView.setVisibility(GONE);
            }
        }
    }

    public void setStartStations(List<Station> startStations) {
        mStartStations = startStations;
        setStationRightDrawable();
    }

    public void setStationRightDrawable() {
        // The arrow is removed only for exactly one start station in a type-1 area, matching
        // selectStation, which does nothing then. Every other case draws it.
        if (mStartStations != null && mStartStations.size() == 1 && mStartCheckOperation != null && mStartCheckOperation.onStationType == 1) {
            mOnStationRight.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_right_black);
            // setCompoundDrawables uses the drawable's bounds as given, so without setBounds the
            // arrow would have zero size.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            mOnStationRight.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }
}
