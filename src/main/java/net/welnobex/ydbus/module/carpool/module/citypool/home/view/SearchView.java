/*
 * Renders a search bar with a boarding row and a drop-off row. Taps on those rows open
 * CitypoolStationSearchActivity with request code 101 or 201. Callers push state in: the boarding
 * station through setOnStation, setOnlyBigCarpoolStation or setOnStationByAddress, the drop-off
 * through setOffStation, and service check results through checkStartOperation and
 * checkEndOperation. The check methods also record range and time codes that the two getters
 * return. onStation and the stored start check gate selectEndLocation. The public init or
 * setCondition must run before either row is tapped, the count dialog opens or reset runs, because
 * all of these read mCondition.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.Toost;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolCondition;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolContract;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.search.CitypoolStationSearchActivity;

public class SearchView extends FrameLayout {

    private View mLayoutSearchOn;
    private LocationInfo mLocationInfo;
    private Context mContext;
    private TextView mOnStationView;
    private TextView mOnStationDescView;
    private TextView mOffStationView;
    private ObjectAnimator mAnimator;
    private CitypoolFragment mFragment;
    private CitypoolContract.ICitypoolPresenter mPresenter;
    /**
     * These hold the last results given to the check methods. While mStartCheckOperation is still
     * null, selectEndLocation skips both service tests.
     */
    private CheckOperation mStartCheckOperation, mEndCheckOperation;
    private CitypoolCondition mCondition;
    /**
     * Both check methods write these same two fields, so the most recent check decides what the
     * getters return. They stay 0 until a check runs.
     */
    private int mOperationRangeType, mOperationTimeType;
    /**
     * This is the chosen boarding station, and null means none. A null value blocks
     * selectEndLocation. setOnlyBigCarpoolStation and resetOnStation leave it null.
     */
    private Station onStation;
    /**
     * This is a one-shot flag armed by setClearStation. Whichever check method runs next resets
     * its own row to the placeholder and clears the flag, so the other check never sees it.
     */
    boolean isClear;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init(context) runs exactly once per instance.
     */
    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children to this FrameLayout,
        // which is why the findViewById calls below can find them.
        inflate(context, R.layout.module_citypool_layout_search, this);
        mLayoutSearchOn = findViewById(R.id.layout_search_on);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOnStationDescView = findViewById(R.id.tv_search_on_station_desc);
        mOffStationView = findViewById(R.id.tv_search_off_station);
        // The listener is on the whole boarding layout, so a tap anywhere on it starts the search,
        // not only a tap on the station text.
        mLayoutSearchOn.setOnClickListener(new OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   selectStartLocation();
                                               }
                                           }
        );
        mOffStationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndLocation();
            }
        });

    }

    public void selectNowTake() {

    }

    private void showCountPickDialog() {
        // This reads mFragment.mActivity and mCondition, so the public init must have run. The
        // dialog opens with the current adult and child counts, and the picked counts are written
        // back into mCondition.
        ClientCountPickDialog pickerDialog = new ClientCountPickDialog(mFragment.mActivity, mCondition.adultNum, mCondition.childNum);
        pickerDialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount peopleCount) {
                mCondition.passengerNum = peopleCount.getTotalCount();
                setClientCount(peopleCount);
            }

        });
        pickerDialog.show();
    }

    /**
     * This passes null as the station with request code 101, whereas the drop-off search passes
     * onStation with request code 201.
     */
    private void selectStartLocation() {
        //启动查找上车点界面
        CitypoolStationSearchActivity.launch(mContext, 101, mLocationInfo, mCondition.city, mCondition.currentCity,null);
    }

    private void selectEndLocation() {
        // The tests run in order (range, then time, then onStation), and the first failure calls
        // Toost.show and returns. If no start check has arrived yet, only the onStation test
        // applies.
        if (mStartCheckOperation != null && !mStartCheckOperation.inOperationRange) {
            Toost.show("上车点暂未开通服务，不可叫车哦");
            return;
        }
        if (mStartCheckOperation != null && !mStartCheckOperation.duringOperationTime) {
            Toost.show("当前不在服务时间，不可叫车哦");
            return;
        }
        if (onStation == null) {
            Toost.show("请先选择上车站点");
            return;
        }
        CitypoolStationSearchActivity.launch(mContext, 201, mLocationInfo, mCondition.city, mCondition.currentCity,onStation);

    }

    public void setPresenter(CitypoolContract.ICitypoolPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Call this before the rows are tapped, because mCondition supplies the city arguments of both
     * searches.
     */
    public void init(CitypoolFragment activity, CitypoolContract.ICitypoolPresenter presenter, CitypoolCondition condition) {
        mFragment = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    public void setLocationInfo(LocationInfo info) {
        mLocationInfo = info;
    }

    /**
     * A null station shows a grey 15dp placeholder and hides the description. Otherwise the name
     * is shown in black at 15dp, and the alias appears in red at 13dp only when it is non-empty.
     */
    public void setOnStation(Station address) {
        onStation = address;
        if (address == null) {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setTextColor(getResources().getColor(R.color.text_primary_black));
            mOnStationView.setText(address.stationName);
            if (!TextUtils.isEmpty(address.getAlias())){
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationDescView.setText(address.getAlias());
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mOnStationDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }else {
                mOnStationDescView.setVisibility(GONE);
            }

        }
    }

    /**
     * 大巴规划上车站点展示
     */
    public void setOnlyBigCarpoolStation(Station address){
        // The null branch keeps onStation null, and the non-null branch resets it to null at its
        // end. So after this call selectEndLocation refuses until another setter provides a
        // station. The non-null branch shows the name as a small grey prefixed line with a prompt
        // in the description row.
        onStation = address;
        if (address == null) {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.text_gray));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setText("我在:"+address.stationName);
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationDescView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationDescView.setText("请选择上车站点");
            onStation = null;
        }
    }
    /**
     * 通过address设置上车站点/位置
     */
    public void setOnStationByAddress(Address address) {

        // This uses the same display rules as setOnStation, but reads Address.name and alias. It
        // leaves onStation untouched, so the selectEndLocation gate is unchanged.
        if (address == null) {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setTextColor(getResources().getColor(R.color.text_primary_black));
            mOnStationView.setText(address.name);
            if (!TextUtils.isEmpty(address.alias)){
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationDescView.setText(address.alias);
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mOnStationDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }else {
                mOnStationDescView.setVisibility(GONE);
            }

        }
    }

    public void setDenyOnStation() {

        SpannableString str = new SpannableString("无定位权限");
        // The span runs from index 0 to 5, which is the whole five-character text. Text size,
        // colour and visibility keep their earlier values.
        str.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mOnStationView.setText(str);
        mOnStationView.setSelected(false);
    }

    public void setOffStation(Station address) {
        // A null station shows a placeholder and clears the selected state. A non-null station
        // sets the selected state.
        if (address == null) {
            mOffStationView.setText("暂无站点");
            mOffStationView.setSelected(false);

        } else {
            // The text is the name, two spaces, then the alias, or an empty string when the alias
            // is null. For example, name "AB" with alias "X" gives "AB  X" (length 5), so the
            // spans below cover index 4 to 5, the alias only. With a null alias the start equals
            // the length and the spans are empty.
            String str = address.stationName + "  " + (address.getAlias() == null ? "" : address.getAlias());
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), address.stationName.length() + 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With the second argument true, the 12 is read as dip rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), address.stationName.length() + 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mOffStationView.setText(spannableString);
            mOffStationView.setSelected(true);
        }

    }

    public synchronized void setEndLocation(Address address) {
    }

    public synchronized void setStartLocation(Address address) {
    }


    /**
     * peopleCount must be non-null and mCondition must already be set. The counts are copied into
     * the shared condition, and no view changes.
     */
    public void setClientCount(PeopleCount peopleCount) {
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childNum = peopleCount.childCount;

    }


    public void setCondition(CitypoolCondition condition) {
        mCondition = condition;
    }

    /**
     * operation must be non-null. The later steps overwrite text from earlier ones: first the
     * out-of-range message, then the isClear placeholder, then the out-of-time message, which is
     * applied only when the position is in range. For example, a position both out of range and
     * out of time keeps the range message, unless isClear replaces it.
     */
    public void checkStartOperation(CheckOperation operation) {
        mStartCheckOperation = operation;
        // The flags are copied onto the current station, so the object later passed to the
        // drop-off search carries them.
        if (onStation != null) {
            onStation.duringOperationTime = operation.duringOperationTime;
            onStation.inOperationRange = operation.inOperationRange;
        }
        if (!operation.inOperationRange) {
            mOperationRangeType = 102;

            SpannableString str = new SpannableString("当前位置不在服务范围内");

            mOnStationView.setText(str);
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOperationRangeType = 100;
        }
        if (isClear) {
            mOnStationView.setText("从哪儿出发");
            mOnStationView.setSelected(false);
            isClear = false;
        }
        // mStartCheckOperation equals operation at this point.
        if (mStartCheckOperation.duringOperationTime) {
            setOperationView();
        } else {
            setNotOperationTimeView(mStartCheckOperation);
            if (mStartCheckOperation.inOperationRange) {
                mOnStationView.setText("当前不在服务时间");
                mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
                mOnStationDescView.setVisibility(GONE);
            }

        }


    }


    /**
     * This follows the same order as checkStartOperation but for the drop-off row, and it has no
     * extra time text. It overwrites the shared range and time codes, so it can replace the codes
     * from the start check.
     */
    public void checkEndOperation(CheckOperation operation) {
        mEndCheckOperation = operation;
        if (!operation.inOperationRange) {
            mOperationRangeType = 102;
            SpannableString str = new SpannableString("暂无站点" + "（不在服务范围）");

            // The span starts at index 4, right after the four-character prefix, so only the
            // bracketed suffix shrinks. dp2px converts 12 dp to pixels, because this
            // AbsoluteSizeSpan constructor takes pixels.
            str.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(mContext, 12)), 4, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mOffStationView.setText(str);
        } else {
            mOperationRangeType = 100;
        }
        if (isClear) {
            mOffStationView.setText("您要去哪儿");
            mOffStationView.setSelected(false);
            isClear = false;
        }
        if (mEndCheckOperation.duringOperationTime) {
            setOperationView();
        } else {
            setNotOperationTimeView(mEndCheckOperation);
        }

    }

    /**
     * The order is drop-off row, then boarding row (which clears onStation), then counts reset to
     * a fresh PeopleCount. The last step needs mCondition to be set.
     */
    public void reset() {
        resetOffStation();
        resetOnStation();
        setClientCount(new PeopleCount());
        selectNowTake();
    }

    public void resetOnStation() {
        mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
        mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        mOnStationView.setText("从哪儿出发");
        mOnStationView.setSelected(false);
        mOnStationView.setVisibility(VISIBLE);
        mOnStationDescView.setVisibility(GONE);
        onStation = null;
    }

    /**
     * Setting a plain string also drops any spans that setOffStation or checkEndOperation applied.
     */
    public void resetOffStation() {
        mOffStationView.setText("您要去哪儿");
        mOffStationView.setSelected(false);
    }

    /**
     * view上不在运营时间的操作
     */
    private void setNotOperationTimeView(CheckOperation checkBean) {
        // Stores time code 101, which getOperationTimeType returns.
        mOperationTimeType = 101;
    }

    public void setActivity(CitypoolFragment activity) {
        mFragment = activity;
    }

    public int getOperationRangeType() {
        return mOperationRangeType;
    }

    public int getOperationTimeType() {
        return mOperationTimeType;
    }

    /**
     * Only arms isClear, so nothing on screen changes until the next check call.
     */
    public void setClearStation() {
        isClear = true;
    }

    /**
     * view上在运营时间的操作
     */
    private void setOperationView() {
        // Stores time code 100, which getOperationTimeType returns.
        mOperationTimeType = 100;
    }
}
