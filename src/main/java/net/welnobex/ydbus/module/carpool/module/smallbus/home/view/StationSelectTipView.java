/*
 * Holds a tip panel about the start and end stations, made of four text views looked up after
 * inflation. The host calls init with the fragment, presenter and condition, then one of four
 * setters. The two no-station setters show a message that no station is near the start or end
 * point, and hide the other three views. The two station setters show all four views and put the
 * station's distance in metres in brackets; they differ only in highlight colour and hint text.
 * Every setter hides the panel itself and sets the view's tag to "show" or "gone".
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusFragment;

@Deprecated
public class StationSelectTipView extends FrameLayout {

    private Context mContext;

    private TextView mStationInfoView;
    private TextView mStationNeasetView;
    private TextView mStationDistanceView;
    private TextView mStationDescView;
    private SmallBusFragment mHomeActivity;
    private SmallBusContract.ISmallBusPresenter mPresenter;
    private SmallBusCondition mCondition;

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

    public void init(SmallBusFragment smallBusActivity, SmallBusContract.ISmallBusPresenter presenter, SmallBusCondition condition) {
        this.mHomeActivity = smallBusActivity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    /**
     * The views are looked up only after inflate, because before it findViewById would find no
     * children and return null.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_smallbus_layout_select_station_tip, this);
        mStationInfoView = (TextView) findViewById(R.id.tv_select_station_info);
        mStationNeasetView = (TextView) findViewById(R.id.tv_select_station_nearest);
        mStationDistanceView = (TextView) findViewById(R.id.tv_select_station_distance);
        mStationDescView = (TextView) findViewById(R.id.tv_select_station_desc);

        mStationNeasetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Uses the "show" tag, unlike the station setters' "gone", although both kinds of setter set
     * the panel to GONE.
     */
    public void setNoOffStation(Station station) {
        setVisibility(GONE);
        setTag("show");

        mStationInfoView.setText("终点附近没有站点，不可呼叫动态公交");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);
    }

    public void setNoOnStation(Station station) {
        setVisibility(GONE);
        setTag("show");

        mStationInfoView.setText("起点附近没有站点，不可呼叫动态公交");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);
    }

    public void setOffStation(Station station) {
        setVisibility(GONE);
        setTag("gone");

        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);

        mStationInfoView.setText("乘坐动态公交需到站点，推荐");
        // The distance goes inside full-width brackets followed by m. For example, a distance of
        // 120 gives （120m）.
        mStationDistanceView.setText("（" + station.getDistance() + "m）");
        // Red and a hint about the red dot mark the end side. setOnStation uses the blue colour
        // and a hint about the green dot instead.
        mStationNeasetView.setTextColor(getResources().getColor(R.color.red_FF5C32));
        mStationDescView.setText("点击红点，更换其他站点");
    }

    public void setOnStation(Station station) {
        setVisibility(GONE);
        setTag("gone");

        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);

        mStationInfoView.setText("乘坐动态公交需到站点，推荐");
        mStationDistanceView.setText("（" + station.getDistance() + "m）");
        // Mirrors setOffStation for the start side; only the colour resource and the dot named in
        // the hint differ.
        mStationNeasetView.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        mStationDescView.setText("点击绿点，更换其他站点");
    }


}
