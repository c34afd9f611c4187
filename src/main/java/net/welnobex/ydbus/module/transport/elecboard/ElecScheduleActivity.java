/*
 * Shows the real-time buses on one line and direction that can still reach one waiting station.
 * launch packs the line and the station into the Intent as JSON strings. onCreate binds the views
 * and attaches the adapter. onPostCreate then parses the extras, fills the header and asks the
 * presenter for the schedule. The presenter answers through the ELecScheduleView callbacks, and
 * onCanWaitRealBusHandled passes the bus list to the adapter.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ElecScheduleAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecSchedulePresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ELecScheduleView;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecScheduleActivity extends BaseMvpActivity<ElecSchedulePresenter> implements ELecScheduleView{
    /**
     * Intent extra keys. The line and the station travel as JSON text and the direction as a plain
     * string; onPostCreate reads all three.
     */
    private static final String SCHEDULE_LINE = "schedule_line";
    private static final String SCHEDULE_WAIT_STATION = "schedule_wait_station";
    public static final String SCHEDULE_LINE_DIRECTION = "schedule_line_direction";

    /**
     * Both entities are turned into JSON strings with GsonUtils. onPostCreate rebuilds them into
     * new objects owned by this activity.
     */
    public static void launch(Context context, BusLineDetail lineDetail, BusStation waitStation, String direction) {
        Intent i = new Intent(context, ElecScheduleActivity.class);
        i.putExtra(SCHEDULE_LINE, GsonUtils.toJson(lineDetail));
        i.putExtra(SCHEDULE_WAIT_STATION, GsonUtils.toJson(waitStation));
        i.putExtra(SCHEDULE_LINE_DIRECTION, direction);
        context.startActivity(i);
    }


    @BindView(R.id.elec_schedule_rv)
    RecyclerView mScheduleRv;
    @BindView(R.id.elec_schedule_tv_station_name)
    TextView mTvStationName;
    @BindView(R.id.elec_line_start_station)
    TextView mTvStartName;
    @BindView(R.id.elec_line_end_station)
    TextView mTvEndName;

    private BusLineDetail mBusLineDetail;// 线路
    private String mDirection; // 线路方向
    private BusStation mBusStation; // 站点

    private ElecScheduleAdapter mScheduleAdapter;


    /**
     * ButterKnife.bind must run before initView, because initView uses mScheduleRv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_schedule);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * This runs after onCreate, so the views and the adapter already exist when the header is
     * filled and the presenter is called.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Intent intent = getIntent();
        String lineStr = intent.getStringExtra(SCHEDULE_LINE);
        String waitStationStr = intent.getStringExtra(SCHEDULE_WAIT_STATION);

        mBusLineDetail = GsonUtils.fromJson(lineStr, BusLineDetail.class);
        mBusStation = GsonUtils.fromJson(waitStationStr, BusStation.class);
        mDirection = intent.getStringExtra(SCHEDULE_LINE_DIRECTION);

        setWaitStationInfo();
        getRealTimeSchedule();
    }

    /**
     * mLifecycleProvider and getHandler come from BaseMvpActivity and are handed to the presenter.
     */
    @NonNull
    @Override
    public ElecSchedulePresenter createPresenter() {
        return new ElecSchedulePresenter(mLifecycleProvider, getHandler());
    }


    private void initView() {
        mScheduleRv.setLayoutManager(new LinearLayoutManager(this));
        mScheduleAdapter = new ElecScheduleAdapter();
        mScheduleRv.setAdapter(mScheduleAdapter);
    }

    /**
     * The request is skipped without any message if the line or the station failed to parse or the
     * direction is empty, and the list then stays empty.
     */
    private void getRealTimeSchedule(){
        if (mBusLineDetail != null && mBusStation != null && ValidateUtils.isNotEmptyText(mDirection)) {
            // lineId and stationdId identify the line and the waiting station for the presenter's
            // query; the direction string is passed as received.
            getPresenter().loadRealTineSchedule(mBusLineDetail.lineId, mBusStation.stationdId, mDirection);
        }
    }

    /**
     * The header is filled only when both the line and the station parsed. Otherwise the toolbar
     * title and the three labels keep whatever the layout gives them.
     */
    private void setWaitStationInfo() {
        if (mBusStation != null && mBusLineDetail != null) {
            tvToolBarTitle.getPaint().setFakeBoldText(true);
            tvToolBarTitle.setText(StringUtils.setLineNameLu(mBusLineDetail.lineName));
            mTvStationName.setText(mBusStation.stationName);
            mTvStartName.setText(mBusLineDetail.startStation);
            mTvEndName.setText(mBusLineDetail.endStation);
        }
    }


    @Override
    public void onScheduleLoadFail() {

    }

    @Override
    public void onCanWaitRealBusHandled(List<RealTimeBus> realTimeBuses) {
       // Each callback hands the whole result to the adapter, which replaces the rows shown
       // before.
       mScheduleAdapter.setRealTimeBuses(realTimeBuses);
    }
}
