/*
 * A compound view that inflates the line-detail layout and exposes setters a screen calls to fill
 * it. It shows the line name and stations, an optional seat-type badge, the total distance and
 * estimated time, an optional return-to-work marker, and a horizontal timetable list. It also has
 * an ETA area whose text and animated GPS image can be swapped for a bus status message. Every
 * constructor chains to initView, which looks up all child views before any setter runs.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.search.result.DetailTimeAdpter;
import net.welnobex.ydbus.utils.DistanceUitl;

public class LineDetailView extends LinearLayout {

    private TextView mLineName;
    private TextView mStartView;
    private TextView mEndView;
    private TextView mDescView;
    private TextView mBusModel;
    private TextView mReturnWork;
    /**
     * The ETA area that switchViewToEta shows or hides.
     */
    private View mETALy;
    private RecyclerView mTimeRecyclerView;
    private View mRefreshView;
    private TextView mETATimeDistinces;
    private TextView mTimesView;
    private ImageView mETAGpsImg;
    /**
     * mBusStatus and mGpsLy are shown one at a time; the setmBusStatus overloads decide which one
     * is visible.
     */
    private TextView  mBusStatus;
    private View      mGpsLy;

    public LineDetailView(Context context) {
        this(context, null);
    }

    public LineDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context,R.layout.module_shuttle_bus_layout_line_detail_view,this);
        mLineName = (TextView) findViewById(R.id.line_detail_bus_no);
        mStartView = (TextView) findViewById(R.id.tv_line_detail_start_station);
        mEndView = (TextView) findViewById(R.id.tv_line_detail_end_station);
        mDescView = (TextView) findViewById(R.id.tv_line_detail_desc);
        mBusModel = (TextView) findViewById(R.id.tv_line_detail_busModel);
        mReturnWork = (TextView) findViewById(R.id.tv_line_detail_return_work);
        mTimeRecyclerView = (RecyclerView) findViewById(R.id.line_detail_times_recyclerView);

        mRefreshView = findViewById(R.id.line_bus_real_time_refresh);
        mETATimeDistinces = (TextView)findViewById(R.id.tv_line_detail_eta);
        mTimesView = (TextView)findViewById(R.id.tv_line_detail_time);
        mETALy = findViewById(R.id.eta_lyt);
        mETAGpsImg = (ImageView) findViewById(R.id.tv_line_detail_gps);

        mBusStatus = (TextView) findViewById(R.id.eta_bus_gps_tv);
        mGpsLy = findViewById(R.id.eta_gps_ly);
    }

    /**
     * The same text color is applied to the time and the distance. img_res is loaded as a GIF by
     * Glide with the RESOURCE disk cache strategy. Glide.with(this) ties the load to this view's
     * lifecycle.
     */
    public void setETATimes(String eta_time,String eta_distic,int img_res,int textcolor){
        mTimesView.setTextColor(textcolor);
        mTimesView.setText  (eta_time);
        mETATimeDistinces.setTextColor(textcolor);
        mETATimeDistinces.setText(eta_distic);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).asGif().apply(options) .load(img_res).into(mETAGpsImg);

    }

    /**
     * The seat badge appears only when seatType is non-null and seatTypeDesc is non-empty. The
     * description joins the formatted mileage with timeCost in minutes, so a timeCost of 45 ends
     * the text with "45分钟".
     */
    public void setLineData(ShuttleLine lineData, int timeCost) {
        mLineName.setText(lineData.lineName);
        mStartView.setText(lineData.startStationName);
        mEndView.setText(lineData.endStationName);
        if (lineData.seatType == null || TextUtils.isEmpty(lineData.seatTypeDesc)){
            mBusModel.setVisibility(View.GONE);
        }else {
            mBusModel.setVisibility(View.VISIBLE);
            mBusModel.setText(lineData.seatTypeDesc);
            mBusModel.setBackground(getResources().getDrawable(R.drawable.bg_border_corners3_green));
        }
        mDescView.setText("全程" + DistanceUitl.getDistance(lineData.mileage) + " • " + "预计耗时" + timeCost + "分钟");
        if (lineData.returnToWorkLine)
            mReturnWork.setVisibility(View.VISIBLE);
        else
            mReturnWork.setVisibility(View.GONE);
    }

    /**
     * The listener fires when the real-time refresh view is tapped.
     */
    public void setLisent(OnClickListener lisent) {
        mRefreshView.setOnClickListener(lisent);
    }

    /**
     * Jumps to the position without animation, for example to reveal the selected timetable entry.
     */
    public void setTimeSelectPosition(int selectPosition){
        mTimeRecyclerView.scrollToPosition(selectPosition);
    }

    /**
     * Call this once per view, because every call adds another DrawableDivider to the same
     * RecyclerView. The adapter also serves as the divider provider.
     */
    public void setTimesList(Context context,DetailTimeAdpter mTimeAdapter){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mTimeRecyclerView.setVisibility(View.VISIBLE);
        mTimeRecyclerView.setLayoutManager(linearLayoutManager);
        mTimeRecyclerView.setNestedScrollingEnabled(false);
        mTimeRecyclerView.addItemDecoration(new DrawableDivider(mTimeAdapter));
        mTimeRecyclerView.setAdapter(mTimeAdapter);
    }

    public void setTimesListVisibility(int visibility){
        mTimeRecyclerView.setVisibility(visibility);
    }
    /**
     * When isShowBusStatus is true, the status text replaces the GPS layout. When it is false, the
     * GPS layout returns and the text and color are left as they were.
     */
    public void setmBusStatus(String busStatus,boolean isShowBusStatus,int color){

        if (isShowBusStatus){
            mBusStatus.setVisibility(VISIBLE);
            mGpsLy.setVisibility(GONE);
            mBusStatus.setTextColor(color);
            mBusStatus.setText(busStatus);
        }else{
            mBusStatus.setVisibility(GONE);
            mGpsLy.setVisibility(VISIBLE);
        }

    }

    /**
     * Works the same as the String overload, but the SpannableString keeps its styled spans.
     */
    public void setmBusStatus(SpannableString busStatus,boolean isShowBusStatus,int color){

        if (isShowBusStatus){
            mBusStatus.setVisibility(VISIBLE);
            mGpsLy.setVisibility(GONE);
            mBusStatus.setTextColor(color);
            mBusStatus.setText(busStatus);
        }else{
            mBusStatus.setVisibility(GONE);
            mGpsLy.setVisibility(VISIBLE);
        }

    }

    /**
     * Logs the switch and shows the ETA area only when switchEta is true.
     */
    public void switchViewToEta(boolean switchEta){

        LogUtils.d("goToGetBusETA","isEta = " + switchEta);

        if (switchEta){
            mETALy.setVisibility(View.VISIBLE);
        }else {
            mETALy.setVisibility(View.GONE);
        }


    }

}
