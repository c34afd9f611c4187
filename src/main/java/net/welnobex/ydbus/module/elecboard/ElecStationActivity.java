/*
 * Shows one bus station and the bus lines that serve it. The station arrives as JSON in the
 * launching intent and is parsed in onPostCreate. It titles the toolbar and makes the presenter
 * load the related lines. The presenter answers through the ElecStationView callbacks, which fill
 * a non-scrolling list and then ask for bus positions on those lines. A toolbar tap shows nearby
 * stations in a popup, cached per station id; picking one swaps busStation and reloads everything.
 * Bus loading is stopped on pause and requested again on resume once lines have arrived.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.adapter.RelevanteLineAdapter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecStationPresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecStationView;
import net.welnobex.ydbus.widget.decoration.RecyclerDivider;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ElecStationActivity extends BaseMvpActivity implements ElecStationView{

    @Bind(R.id.elec_bus_station_like_station)
    TextView mTvLikeStation;
    @Bind(R.id.elec_bus_station_tv_input_end)
    TextView mTvInputEnd;
    @Bind(R.id.elec_bus_station_rv)
    RecyclerView mRvRelevanteLine;
    private RelevanteLineAdapter relevanteLineAdapter;
    private BusStation busStation;
    /**
     * Copy of the last non-empty line list from showRelevanteLines; onResume reuses it to reload
     * bus positions.
     */
    private LinkedList<BusLineDetail> relevanteLines;

    //保存当前站点的附近站点
    private Map<String, List<BusStation>> stationListCache = new HashMap<>();
    /**
     * Most recent popup, kept so a station tap and onDestroy can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Becomes true only after lines were shown for a known station, so onResume does not ask for
     * buses before the first line load.
     */
    private boolean linesLoaded = false;

    @Override
    public BasePresenter createPresenter() {
        // The activity later casts getPresenter() to ElecStationPresenter, so this must return
        // that type or those casts throw ClassCastException.
        return newPresenter();
    }

    public ElecStationPresenter newPresenter() {
        return new ElecStationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_bus_station);
        // Views must be bound before bindListeners, which uses mTvLikeStation, mTvInputEnd and
        // mRvRelevanteLine at once.
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        // throttleFirst passes only the first click in each 500 ms window, so a double tap
        // triggers one load or popup.
        RxView.clicks(mTvLikeStation)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if(busStation != null){
                        // Any cached entry counts as a hit, even an empty or null list, so a
                        // repeat tap shows the "no nearby station" toast again without a new
                        // request.
                        if(stationListCache.containsKey(busStation.stationdId)){
                            List<BusStation> busStations = stationListCache.get(busStation.stationdId);
                            showLikeStations(busStations);
                        }else{
                            ((ElecStationPresenter)getPresenter()).loadLikeStations(busStation);
                        }

                    }
                }
            });
        // Copies the station's coordinates and name into an Address and opens the search screen
        // with it as the start point; errors from the click stream are swallowed.
        RxView.clicks(mTvInputEnd)
            .throttleFirst(500,TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if(busStation != null){
                        Address address = new Address();
                        address.lat = busStation.lat;
                        address.lng = busStation.lng;
                        address.name = busStation.stationName;
                        ElecSearchActivity.launchWithStartStation(ElecStationActivity.this,address);
                    }
                }
            },new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        //RecyclerView点击滑动失效
        LinearLayoutManager manager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvRelevanteLine.setLayoutManager(manager);
        mRvRelevanteLine.addItemDecoration(new RecyclerDivider());
        relevanteLineAdapter = new RelevanteLineAdapter();
        relevanteLineAdapter.setListener(new RelevanteLineAdapter.OnRelevanteLineListener() {
            @Override
            public void onLineClicked(BusLineDetail busLineDetail) {
                ElecLineActivity.launch(ElecStationActivity.this,busLineDetail);
            }

            @Override
            public void onFavoriteClicked(final BusLineDetail line){
                // The dialog is opened preselecting the line's current favoriteType. A choice
                // writes the type onto the line, redraws its row and has the presenter save it.
                DialogUtils.showFavoriteTypeDialog(ElecStationActivity.this, new DialogUtils.FavoriteTypeListener() {
                    @Override
                    public void onFavoriteTypeSelected(int type) {
                        line.favoriteType = type;
                        relevanteLineAdapter.updateLineDetail(line);
                        ((ElecStationPresenter)getPresenter()).saveFavorite(line);
                    }
                },line.favoriteType);
            }
        });
        mRvRelevanteLine.setAdapter(relevanteLineAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the list and adapter already exist when the lines are requested
        // below.
        Intent intent = getIntent();
        if(intent == null){
            showParamError();
        }else{
            String stationJson = intent.getStringExtra("bus_station");
            if(StringUtils.isEmpty(stationJson)){
               showParamError();
            }else{
                try {
                    // A parse or title failure goes to showParamError, which toasts and finishes;
                    // the load call after the try still runs.
                    busStation = GsonUtils.fromJson(stationJson, BusStation.class);
                    showStationTitle();
                } catch (Exception e) {
                    showParamError();
                }
                ((ElecStationPresenter)getPresenter()).loadRelevanteLines(busStation);
            }
        }
    }

    /**
     * Builds "name(direction)" and shrinks the bracketed part to 70 percent. For name "Park" and
     * direction "North" the text is "Park(North)" and the span covers indexes 4 to 11, the whole
     * "(North)". With no direction the lengths match and no span is added.
     */
    private void showStationTitle(){
        String stationName = busStation.stationName;
        String direction = busStation.direction;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(stationName);
        if(StringUtils.isNotEmpty(direction)){
            stringBuilder.append("(")
                .append(busStation.direction)
                .append(")");
        }
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        if(spannableString.length() > stationName.length()){
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);
            spannableString.setSpan(relativeSizeSpan,stationName.length(),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvToolBarTitle.setText(spannableString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requires a prior successful line load, a station and a non-empty line list before bus
        // positions are requested again.
        if(linesLoaded && busStation != null && StringUtils.isNotEmpty(relevanteLines)){
            ((ElecStationPresenter)getPresenter()).loadBusesForLines(relevanteLines,busStation);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ElecStationPresenter)getPresenter()).stop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the parameter error toast and closes the screen.
     */
    private void showParamError(){
        toastMessage(R.string.error_params);
        finish();
    }

    //显示附近站点
    private void showStationPopup(List<BusStation> stations){
        // A null or empty list only shows a toast and creates no popup.
        if(StringUtils.isEmpty(stations)){
            toastMessage(R.string.donot_have_like_station);
        }else{
            // A new popup is built on every call and replaces the field.
            popupWindow = new PopupWindow(this);
            View v = LayoutInflater.from(this).inflate(R.layout.pop_window_relevante_station,null);
            popupWindow.setContentView(v);
            ImageView imageView = (ImageView) v.findViewById(R.id.popwindow_station_arrow);
            // Shifts the arrow image 19.2 dp to the left.
            imageView.setTranslationX(-DensityUtils.dp2px(this,19.2f));
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.popwindow_station_container);
            for (int i = 0; i < stations.size(); i++) {
                final BusStation station = stations.get(i);
                if(station != null){
                    TextView stationView = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // measure(0,0) measures with no size limits. It runs before the text and size
                    // are set, so the row height is the default TextView height plus 17.28 dp.
                    stationView.measure(0,0);
                    params.height = stationView.getMeasuredHeight() + DensityUtils.dp2px(this,17.28f);
                    stationView.setGravity(Gravity.CENTER_VERTICAL);
                    stationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11.52f);
                    stationView.setTextColor(getResources().getColorStateList(R.color.selector_click_white_gray));
                    StringBuilder stationNameBuilder = new StringBuilder();
                    stationNameBuilder.append(station.stationName);
                    if(StringUtils.isNotEmpty(station.direction)){
                        stationNameBuilder.append("(")
                            .append(station.direction)
                            .append(")");
                    }
                    stationView.setText(stationNameBuilder.toString());
                    stationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retargets the whole screen: the tapped station becomes busStation,
                            // the title is redrawn and lines are reloaded for it. Later
                            // nearby-station taps use its id in the cache.
                            busStation = station;
                            showStationTitle();
                            ((ElecStationPresenter)getPresenter()).loadRelevanteLines(station);
                            popupWindow.dismiss();
                        }
                    });
                    linearLayout.addView(stationView,params);
                }
            }
            // Set popup height, width & Display..
            v.measure(0,0);
            int measuredWidth = v.getMeasuredWidth();
            popupWindow.setWidth(measuredWidth);
            int measuredHeight = v.getMeasuredHeight();
            popupWindow.setHeight(measuredHeight);
            // With a background set, outside touches and focus let an outside tap or the back key
            // close the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            //align the popup to the right edge of the screen, below the toolbar
            int screenWidth = DensityUtils.getScreenWidth();
            int marginRight = DensityUtils.dp2px(this, 11.52f);
            // The x offset from the toolbar's left is screen width minus popup width minus 11.52
            // dp, which puts the popup's right edge 11.52 dp from the right edge. For example,
            // 1080 - 400 - 35 = 645 px. yPos drops it 4.8 dp below the toolbar.
            int likeButtonWidth =screenWidth - measuredWidth - marginRight;
            int yPos = DensityUtils.dp2px(this,4.8f);
            popupWindow.showAsDropDown(findViewById(R.id.toolbar),likeButtonWidth,yPos);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Serializes the station to JSON under "bus_station", the key onPostCreate reads back.
     */
    public static void start(Context context, BusStation busStation) {
        Intent starter = new Intent(context, ElecStationActivity.class);
        starter.putExtra("bus_station", GsonUtils.toJson(busStation));
        context.startActivity(starter);
    }

    @Override
    public void showRelevanteLines(List<BusLineDetail> detailList) {
        // An empty or null result is ignored and the previous list stays. Otherwise a fresh copy
        // is shown and bus positions are requested. linesLoaded is set only when a station is
        // known.
        if(!StringUtils.isEmpty(detailList)){
            relevanteLines = new LinkedList<>();
            relevanteLines.addAll(detailList);
            relevanteLineAdapter.setLineDetails(relevanteLines);
            if(busStation != null){
                ((ElecStationPresenter)getPresenter()).loadBusesForLines(relevanteLines,busStation);
                linesLoaded = true;
            }
        }
    }

    @Override
    public void refreshRelevanteLines(List<BusLineDetail> list) {
        if(StringUtils.isNotEmpty(list)){
            // Replaces the adapter's data with a copy of the refreshed list; relevanteLines is
            // left as it was, so onResume keeps using the list from showRelevanteLines.
            relevanteLineAdapter.setLineDetails(new LinkedList<>(list));
        }
    }

    @Override
    public void showLikeStations(List<BusStation> busStations) {
        if(busStation != null){
            // The result, even an empty or null one, is stored under the current station's id
            // before the popup or toast is shown.
            stationListCache.put(busStation.stationdId,busStations);
        }
        showStationPopup(busStations);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed so it is not left attached to the destroyed
        // activity's window.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
