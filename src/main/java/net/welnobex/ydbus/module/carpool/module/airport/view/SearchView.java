/*
 * Search bar with a start-station row and an end-station row. Tapping the start row hands the
 * current start station, which may be null, to the registered IAddressSelectListener. Tapping the
 * end row opens AirportSearchActivity with request code 200, but only once setOnStation has stored
 * a start station. The host must call init(fragment, presenter, condition) before that tap,
 * because the launch reads the condition's city. setNotInOperationRange clears the start station,
 * which makes end-row taps do nothing again.
 */
package net.welnobex.ydbus.module.carpool.module.airport.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.module.airport.AirportContract;
import net.welnobex.ydbus.module.carpool.module.airport.AirportHomeCondition;
import net.welnobex.ydbus.module.carpool.module.airport.AirportHomeFragment;
import net.welnobex.ydbus.module.carpool.module.airport.search.AirportSearchActivity;

public class SearchView extends FrameLayout {

    private IAddressSelectListener listener;

    public interface IAddressSelectListener {

        void onAddressSelect(AirportStartStation station);
    }

    private AirportStartStation onStation;

    private View mLayoutStartStation;
    private Context mContext;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private TextView mOnStationView;
    private TextView mOffStationView;
    private AirportHomeFragment mFragment;
    private AirportContract.IAirportPresenter mPresenter;
    private LocationInfo mLocationInfo;
    private AirportHomeCondition mCondition;

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_airport_view_search_ui, this);
        mOnStationView = (TextView) findViewById(R.id.tv_search_on_station);
        mOffStationView = (TextView) findViewById(R.id.tv_search_off_station);

        // Fake bold is applied on the paint, so the end text looks bold whatever typeface the
        // layout sets.
        mOffStationView.getPaint().setFakeBoldText(true);

        findViewById(R.id.layout_off_station).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndLocation();
            }
        });

        mLayoutStartStation = findViewById(R.id.layout_start_station);
        mLayoutStartStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onAddressSelect(onStation);
                }
            }
        });

    }

    public void init(AirportHomeFragment fragment, AirportContract.IAirportPresenter presenter, AirportHomeCondition condition) {
        mFragment = fragment;
        mPresenter = presenter;
        mCondition = condition;
    }

    public void setListener(IAddressSelectListener listener) {
        this.listener = listener;
    }

    public void setLocationInfo(LocationInfo info) {
        mLocationInfo = info;
    }

    public void setNotInOperationRange() {
        // Clearing the text lets the hint show, and the start row is enabled again so the user can
        // pick a station.
        onStation = null;
        mOnStationView.setText(null);
        mOnStationView.setHint("选择起点");
        setSelectAddressEnable(true);

    }

    public void setNotInOperationTime(ServiceArea operation) {

    }

    /**
     * station must be non-null. The text is "从" plus the station name, and both spans start at
     * index 1 so only the name is bold and green. For example, the name "T2" gives "从T2", with the
     * spans over [1, 3).
     */
    public void setOnStation(AirportStartStation station) {
        this.onStation = station;
        String start = "从" + station.startStationName;
        SpannableString str = new SpannableString(start);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        //加粗
        str.setSpan(styleSpan, 1, start.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(0xFF03B57E), 1, start.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mOnStationView.setText(str);

    }

    private void selectEndLocation() {
        if (this.onStation == null) {
            return;
        }

        // launch receives the view's inflation context. mLocationInfo is passed as it is, which is
        // null if setLocationInfo was never called.
        AirportSearchActivity.launch(mContext, 200, mLocationInfo, mCondition.city, onStation);

    }

    public void setSelectAddressEnable(boolean enable){

        // A disabled start row still receives touches but no longer triggers its click listener.
        mLayoutStartStation.setEnabled(enable);

    }


    private void showAirportDrop() {

        CenterDialog.create(mContext, "提示", "即将开放，敬请期待！", null, null, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();

            }
        }).show();
    }
}
