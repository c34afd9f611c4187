/*
 * Shows a bus station with the lines passing through it and their real-time buses, plus a popup of
 * related stations to switch to. The station arrives as JSON under BUS_STATION, with an optional
 * biz type under "key_biz_type". onPostCreate parses the station, sets the toolbar title and asks
 * the presenter for the passing lines. Results return through the ElecStationView callbacks:
 * onPassStationLineLoad stores the lines and requests real-time info, which onRealTimeBusLoaded
 * gives to the adapter. mStation is shared state that changes when a related station is picked.
 * The related-station cache is keyed by station id.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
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
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ElecStationLineAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ELecStationPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecStationView;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecStationActivity extends BaseMvpActivity<ELecStationPresenter> implements ElecStationView {
    public static final String BUS_STATION = "bus_station";

    @BindView(R.id.elec_bus_station_tv_input_end)
    TextView mTvInputEnd;
    @BindView(R.id.elec_bus_station_like_station)
    TextView mTvLikeStation;
    @BindView(R.id.elec_bus_station_rv)
    RecyclerView mRvRelevanteLine;

    private ElecStationLineAdapter mLineAdapter;
    /**
     * A new list replaces this one on every line load rather than being cleared in place. onResume
     * reuses it to refresh the real-time info.
     */
    private LinkedList<BusLineDetail> mBusLineDetails;

    private BusStation mStation; // 过站的站点

    /**
     * Keyed by stationdId. containsKey counts even a null or empty stored list as cached, so a
     * station whose answer was empty is not requested again.
     */
    private Map<String, List<BusStation>> mLikeStationCache = new HashMap<>(); //相关站点缓存

    private PopupWindow mPopupWindow; // 显示相关站点界面
    private boolean hasInit = false;  // 相关线路信息是否已经加载过 如果已经加载过，则onResume时刷新信息
    /**
     * Becomes 0 when the extra is absent, as with the two-argument launch. It is compared with the
     * BizTypeEnum FEEDER_BUS and FEEDER_PARK types to build the flags passed to each presenter
     * call.
     */
    private int bizType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_bus_station);
        ButterKnife.bind(this);

        bizType = getIntent().getIntExtra("key_biz_type", 0);
        initView();
    }

    /**
     * A null intent, an empty station extra or an exception while parsing or setting the title
     * shows an error toast and finishes the activity.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            processIntentError();
            return;
        }
        String stationStr = intent.getStringExtra(BUS_STATION);
        if (ValidateUtils.isEmptyText(stationStr)) {
            processIntentError();
            return;
        }

        try {
            mStation = GsonUtils.fromJson(stationStr, BusStation.class);
            handleStationChange();
        } catch (Exception e) {
            processIntentError();
        }

        getPresenter().loadThroughStationBus(mStation, bizType == BizTypeEnum.FEEDER_BUS.getType(),
                bizType == BizTypeEnum.FEEDER_PARK.getType());
    }

    /**
     * While hasInit is false nothing is requested here. The first real-time load comes from
     * onPassStationLineLoad, so the first resume does not send a second request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasInit) return;
        if (mStation != null && ValidateUtils.isNotEmptyList(mBusLineDetails)) {
            getPresenter().loadRealTimeInfo(mBusLineDetails, mStation, bizType == BizTypeEnum.FEEDER_BUS.getType(),
                    bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().bindOnPause();
    }

    @NonNull
    @Override
    public ELecStationPresenter createPresenter() {
        return new ELecStationPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onPassStationLineLoad(List<BusLineDetail> throughLineList, List<BusLineDetail> transLineList) {
        // A null or empty result clears the shown list and returns early, so no lines of a
        // previous station remain after switching station.
        if (ValidateUtils.isEmptyList(throughLineList)) {
            mBusLineDetails = new LinkedList<>();
            mLineAdapter.setDetailList(mBusLineDetails);
            return;
        }

        // A fresh list per load means later onResume refreshes cover only the current station's
        // lines.
        mBusLineDetails = new LinkedList<>();
        mBusLineDetails.addAll(throughLineList);
        mLineAdapter.setDetailList(mBusLineDetails);
        if (mStation != null) {
            getPresenter().loadRealTimeInfo(mBusLineDetails, mStation, bizType == BizTypeEnum.FEEDER_BUS.getType(),
                    bizType == BizTypeEnum.FEEDER_PARK.getType());
            // hasInit becomes true only after a real-time request has been sent. It is never
            // reset, so every later onResume repeats the refresh.
            hasInit = true;
        }
    }

    @Override
    public void onLikeStationLoad(List<BusStation> busStationList) {// 缓存相关站点后弹窗显示
        if (mStation != null) {
            mLikeStationCache.put(mStation.stationdId, busStationList);
        }
        popupRelevanteStation(busStationList);
    }

    @Override
    public void onRealTimeBusLoaded(List<BusLineDetail> result) {
        // A null or empty result leaves the adapter's existing real-time data as it is.
        if (ValidateUtils.isNotEmptyList(result)) {
            mLineAdapter.setupRealTimeBus(result);
        }
    }


    private void initView() {
        // throttleFirst keeps only the first click in each 500 ms window, so quick repeated taps
        // do not start several loads or popups. It emits on a background scheduler, which is why
        // observeOn moves the work back to the main thread before any views are touched.
        RxView.clicks(mTvLikeStation)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        if (mStation != null) {
                            // A cached station reuses its stored list. Otherwise the presenter
                            // loads the list and answers through onLikeStationLoad, which fills
                            // the cache.
                            if (mLikeStationCache.containsKey(mStation.stationdId)) {    // 之前加载过相关站点 直接从缓存中获取
                                List<BusStation> result = mLikeStationCache.get(mStation.stationdId);
                                onLikeStationLoad(result);
                            } else {// 未缓存 则重新加载
                                getPresenter().loadLikedStation(mStation, bizType == BizTypeEnum.FEEDER_BUS.getType());
                            }
                        }
                    }
                });

        RxView.clicks(mTvInputEnd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        // Builds an Address from the current station's coordinates and name and
                        // opens ElecSearchActivity with it and the same biz type.
                        if (mStation == null) return;
                        Address address = new Address();
                        address.lat = mStation.lat;
                        address.lng = mStation.lng;
                        address.name = mStation.stationName;
                        ElecSearchActivity.launchForSearch(ElecStationActivity.this, address, bizType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvRelevanteLine.setLayoutManager(linearLayoutManager);
        mLineAdapter = new ElecStationLineAdapter(this);
        mLineAdapter.setOnItemClickListener(new ElecStationLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BusLineDetail busLineDetail) {
                // Opens the line screen with the tapped line and the current biz type.
                ElecLineNewActivity.launch(ElecStationActivity.this, busLineDetail, bizType);
            }

            @Override
            public void onItemFavoriteClick(final BusLineDetail busLineDetail) {
                // The dialog starts from the line's current favoriteType and reports the chosen
                // type back. The adapter row is updated first; then the line is tagged with the
                // waiting station's name and its JSON as bytes before the presenter saves it.
                DialogUitls.showChangeFavoirteDialog(ElecStationActivity.this, new DialogUitls.OnTypeSelectListener() {
                    @Override
                    public void onTypeChange(int type) {
                        busLineDetail.favoriteType = type;
                        mLineAdapter.notifyTypeChange(busLineDetail);
                        busLineDetail.waitStationName=mStation.stationName;
                        try {
                            // The UTF-8 charset is always present on the platform, so this catch
                            // is not expected to run.
                            busLineDetail.waitStationStr=GsonUtils.toJson(mStation).getBytes("utf-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                        getPresenter().saveFavoriteType(busLineDetail,bizType == BizTypeEnum.FEEDER_BUS.getType());
                    }
                }, busLineDetail.favoriteType);
            }
        });
        mRvRelevanteLine.setAdapter(mLineAdapter);
    }

    /**
     * Builds the toolbar title, with the direction in a smaller font. For example, stationName
     * "Park" and direction "North" give "Park(North)", and the span covers indexes 4 to 11, so
     * "(North)" is drawn at 70% size. With no direction the two lengths are equal and no span is
     * set.
     */
    private void handleStationChange() {
        String stationName = mStation.stationName;
        String direction = mStation.direction;
        StringBuilder sb = new StringBuilder();
        sb.append(stationName);
        if (ValidateUtils.isNotEmptyText(direction)) {
            sb.append("(").append(mStation.direction).append(")");
        }
        SpannableString spannableString = new SpannableString(sb.toString());
        if (spannableString.length() > stationName.length()) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), stationName.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvToolBarTitle.setText(spannableString);
    }

    /**
     * This overload leaves key_biz_type unset, so the started activity uses biz type 0.
     */
    public static void launch(Context context, BusStation stationStr) {
        Intent i = new Intent(context, ElecStationActivity.class);
        i.putExtra(BUS_STATION, GsonUtils.toJson(stationStr));
        context.startActivity(i);
    }

    /**
     * mode is stored under the same "key_biz_type" key that onCreate reads into bizType.
     */
    public static void launch(Context context, BusStation stationStr, int mode) {
        Intent i = new Intent(context, ElecStationActivity.class);
        i.putExtra(BUS_STATION, GsonUtils.toJson(stationStr));
        i.putExtra("key_biz_type", mode);
        context.startActivity(i);
    }

    /**
     * Every call builds a new PopupWindow with one row per non-null station. An empty or null list
     * shows a toast instead.
     */
    private void popupRelevanteStation(final List<BusStation> busStationList) {
        if (ValidateUtils.isEmptyList(busStationList)) {
            toastMessage(R.string.donot_have_like_station);
            return;
        }
        mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_relevante_station, null);
        mPopupWindow.setContentView(view);

        LinearLayout stationContainer = view.findViewById(R.id.popwindow_station_container); //循环添加站点
        for (int i = 0; i < busStationList.size(); i++) {
            final BusStation busStation = busStationList.get(i);
            if (busStation == null) continue;
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // measure(0, 0) measures with UNSPECIFIED specs. It runs before the 14 dp size is set,
            // so the height follows the default text size, and 18 dp is added to give a fixed row
            // height.
            textView.measure(0, 0);
            layoutParams.height = textView.getMeasuredHeight() + DimensionUtils.dip2px(this, 18.0f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(AndroidUtils.dp2px(this, 12.0f), 0, AndroidUtils.dp2px(this, 12.0f), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); // 正文 14dp
            textView.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            textView.setBackgroundResource(R.drawable.bg_white_corner_shadow);
            //设置站点名称和方向
            StringBuilder sb = new StringBuilder();
            sb.append(busStation.stationName);
            if (ValidateUtils.isNotEmptyText(busStation.direction)) {
                sb.append("(").append(busStation.direction).append(")");
            }
            textView.setText(sb.toString());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a station replaces mStation, updates the title and reloads the
                    // passing lines. onPassStationLineLoad then replaces the list, and the next
                    // cache lookup uses the new station's id.
                    mStation = busStation;
                    handleStationChange();
                    getPresenter().loadThroughStationBus(busStation, bizType == BizTypeEnum.FEEDER_BUS.getType(),
                            bizType == BizTypeEnum.FEEDER_PARK.getType());

                    mPopupWindow.dismiss();
                }
            });
            stationContainer.addView(textView, layoutParams);
        }
        // The popup takes the size of its content measured without limits, so it is as wide as its
        // widest row.
        view.measure(0, 0);
        int contentWidth = view.getMeasuredWidth();
        mPopupWindow.setWidth(contentWidth);
        int contentHeight = view.getMeasuredHeight();
        mPopupWindow.setHeight(contentHeight);
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // The offsets are relative to the toolbar's left edge. With a 1080 px screen, 400 px of
        // content and 11.52 dp at about 35 px, xoff = 1080 - (400 + 35) = 645, which leaves the
        // popup's right edge about 35 px from the right side of the screen.
        int xoff = DimensionUtils.getScreenWidth() - (contentWidth + DimensionUtils.dip2px(this, 11.52f));
        int yoff = DimensionUtils.dip2px(this, 4.8f);
        mPopupWindow.showAsDropDown(findViewById(R.id.toolbar), xoff, yoff);
    }

    /**
     * Shared error path for bad launch data: it shows a toast and closes the screen.
     */
    private void processIntentError() {
        toastMessage(R.string.error_params);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing so that it does not outlive the activity's
        // window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
