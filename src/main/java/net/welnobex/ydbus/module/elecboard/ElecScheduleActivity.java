/*
 * Shows real-time buses arriving at one waiting station of a bus line. start() packs the line
 * detail and the station as JSON, and the direction as a plain string, into the launch intent.
 * onPostCreate parses them, fills the station header and asks the presenter for buses. The
 * presenter answers through showRealTimeBuses, which feeds the adapter. The list and adapter are
 * set up in onCreate, which the platform runs before onPostCreate, so the adapter exists before
 * any query starts.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.RecyclerDividers;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecSchedulePresenter;
import net.welnobex.ydbus.module.elecboard.adapter.ElecScheduleAdapter;
import net.welnobex.ydbus.module.elecboard.view.ElecScheduleView;

public class ElecScheduleActivity extends BaseMvpActivity implements ElecScheduleView {
    @Bind(R.id.elec_schedule_rv)
    RecyclerView mScheduleRv;
    @Bind(R.id.elec_schedule_tv_station_name)
    TextView mTvStationName;
    @Bind(R.id.elec_schedule_tv_station_direction)
    TextView mTvDirection;

    /**
     * These three values come only from the launch intent, and both methods that use them check
     * for null first.
     */
    private BusLineDetail lineDetail;
    private BusStation waitStation;
    private String lineDirection;
    private ElecScheduleAdapter adapter;

    public ElecSchedulePresenter newPresenter() {
        return new ElecSchedulePresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_schedule);
        ButterKnife.bind(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mScheduleRv.setLayoutManager(new LinearLayoutManager(this));
        mScheduleRv.addItemDecoration(RecyclerDividers.createDivider(this));
        adapter = new ElecScheduleAdapter();
        mScheduleRv.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        // The keys match the ones start() writes, so launching this screen any other way leaves
        // the values missing.
        String lineJson = intent.getStringExtra(ELEC_SCHEDULE_LINE);
        String stationJson = intent.getStringExtra(ELEC_SCHEDULE_WAIT_STATION);
        lineDetail = GsonUtils.fromJson(lineJson, BusLineDetail.class);
        waitStation = GsonUtils.fromJson(stationJson, BusStation.class);
        lineDirection = intent.getStringExtra(ELEC_SCHEDULE_LINE_DIRECTION);
        showStationInfo();
        loadRealTimeBuses();
    }

    private void showStationInfo() {
        if (waitStation != null && lineDetail != null) {
            mTvStationName.setText(waitStation.stationName);
            String startStation = lineDetail.startStation;
            String endStation = lineDetail.endStation;
            // The header shows the line's configured start and end stations, e.g. "A → B",
            // whatever value lineDirection holds.
            mTvDirection.setText(startStation + " → " + endStation);
        }
    }

    private void loadRealTimeBuses() {
        // A query is sent only when the line, the station and a non-empty direction are all
        // present. Otherwise the list stays empty.
        if (lineDetail != null
                && waitStation != null
                && StringUtils.isNotEmpty(lineDirection)) {
            ((ElecSchedulePresenter) getPresenter()).queryRealTimeBuses(lineDetail.lineId, waitStation.stationdId, lineDirection);
        }
    }

    /**
     * These extra keys are shared by start() and onPostCreate and must stay in step.
     */
    private static final String ELEC_SCHEDULE_LINE = "schedule_line";
    private static final String ELEC_SCHEDULE_WAIT_STATION = "schedule_wait_station";
    private static final String ELEC_SCHEDULE_LINE_DIRECTION = "schedule_line_direction";

    public static void start(Context context, BusLineDetail detail, BusStation station, String direction) {
        Intent intent = new Intent(context, ElecScheduleActivity.class);
        intent.putExtra(ELEC_SCHEDULE_LINE, GsonUtils.toJson(detail));
        intent.putExtra(ELEC_SCHEDULE_WAIT_STATION, GsonUtils.toJson(station));
        intent.putExtra(ELEC_SCHEDULE_LINE_DIRECTION, direction);
        context.startActivity(intent);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showRealTimeBuses(List<RealTimeBus> buses) {
        // Hands the presenter's list to the adapter created in initRecyclerView.
        adapter.setBuses(buses);
    }
}
