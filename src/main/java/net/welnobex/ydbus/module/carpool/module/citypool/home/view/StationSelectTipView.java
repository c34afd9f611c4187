/*
 * Fills a deprecated tip banner with four text rows, either recommending a boarding or drop-off
 * station or reporting that no station is near the start or end. Each of the four setters hides
 * the view itself and stores a string tag. The station setters store "gone" and show the distance,
 * link and hint rows. The no-station setters store "show", hide those three rows and leave only
 * the message row.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolCondition;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolContract;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;

@Deprecated
public class StationSelectTipView extends FrameLayout {
    /**
     * These rows are bound once in init(context) and rewritten by each setter.
     */
    private TextView mStationInfoView, mStationNeasetView, mStationDistanceView, mStationDescView;
    private Context mContext;
    private CitypoolFragment mHomeActivity;
    private CitypoolContract.ICitypoolPresenter mPresenter;
    private CitypoolCondition mCondition;

    public StationSelectTipView(@NonNull Context context) {
        this(context, null);
    }

    public StationSelectTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationSelectTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // the lookups below find them.
        inflate(context, R.layout.module_smallbus_layout_select_station_tip, this);
        mStationInfoView = findViewById(R.id.tv_select_station_info);
        mStationNeasetView = findViewById(R.id.tv_select_station_nearest);
        mStationDistanceView = findViewById(R.id.tv_select_station_distance);
        mStationDescView = findViewById(R.id.tv_select_station_desc);
        mStationNeasetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * This only stores the three references for later use.
     */
    public void init(CitypoolFragment activity, CitypoolContract.ICitypoolPresenter presenter, CitypoolCondition condition) {
        mHomeActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    /**
     * address must be non-null because its distance is read. Its distance is shown in full-width
     * brackets with an "m" suffix, so 120 gives "（120m）".
     */
    public void setOnStation(Station address) {

        // The view is hidden even though the tag records "gone" and the rows are filled in.
        setVisibility(GONE);
        setTag("gone");
        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);
        mStationInfoView.setText("乘坐动态公交需到站点，推荐");
        mStationDistanceView.setText("（" + address.getDistance() + "m）");
        // The boarding tip colours the link row blue, while setOffStation uses red.
        mStationNeasetView.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        mStationDescView.setText("点击绿点，更换其他站点");

    }

    /**
     * Same as setOnStation, except for the red link colour and the hint text.
     */
    public void setOffStation(Station address) {
        setVisibility(GONE);
        setTag("gone");
        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);
        mStationInfoView.setText("乘坐动态公交需到站点，推荐");
        mStationDistanceView.setText("（" + address.getDistance() + "m）" );
        mStationNeasetView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mStationDescView.setText("点击红点，更换其他站点");
    }

    /**
     * address is ignored here, so null is accepted. All three detail rows are hidden, leaving only
     * the message.
     */
    public void setNoOnStation(Station address) {
        setVisibility(GONE);
        setTag("show");
        mStationInfoView.setText("起点附近没有站点，不可呼叫动态公交");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);

    }

    /**
     * Mirrors setNoOnStation for the end point, with the same "show" tag and hidden detail rows.
     */
    public void setNoOffStation(Station address) {
        setVisibility(GONE);
        setTag("show");
        mStationInfoView.setText("终点附近没有站点，不可呼叫动态公交");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);

    }
}
