/*
 * Lets the user pick a start and an end address for a route search, then opens the result screen.
 * onPostCreate reads the end address, and optionally the start, from JSON intent extras. When no
 * start is passed, one location fix supplies it. Setting the start through setStartAddressTV arms
 * an 800 ms timer that calls startRouteDesign by itself. Taps on start, end, swap, search and
 * history rows cancel that timer first, so a manual action replaces the automatic jump. History is
 * loaded through the presenter on every resume and shown by onHistoryLoad as rows that open the
 * result screen directly.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecRouteDesignPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ELecRouteDesignView;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

import timber.log.Timber;

/**
 * Serves as the presenter's view callback through onHistoryLoad and as the one click listener that
 * every history row shares.
 */
public class ElecRouteDesignActivity extends BaseMvpActivity<ElecRouteDesignPresenter> implements ELecRouteDesignView,View.OnClickListener {
    @BindView(R.id.start_location)
    TextView mTvStart;
    @BindView(R.id.end_location)
    TextView mTVEnd;
    @BindView(R.id.search_switch)
    ImageView mIvSwitch;
    @BindView(R.id.route_search)
    ImageView mIvSearch;
    @BindView(R.id.elec_route_design_ll_history_item)
    LinearLayout mLlHistoryItem;//查询历史
    @BindView(R.id.elec_route_design_tv_clear_history)
    TextView mTvClearHistory;//清除查询历史按钮
    @BindView(R.id.elec_route_design_lable)
    TextView mTvLable;//搜索历史
    @BindView(R.id.elec_route_design_ll_search_history)
    LinearLayout mLlSearchHistory;

    /**
     * The current endpoints. Null means that side is unset, and startRouteDesign refuses to run
     * until both are set.
     */
    private Address mEndAddress;
    private Address mStartAddress;

    /**
     * Intent extra keys. Each holds an Address serialized to JSON by GsonUtils and parsed back in
     * onPostCreate.
     */
    public static final String START_ADDRESS = "start_address";
    public static final String END_ADDRESS = "end_address";

    private GaoDeSearchUtil mGaoDeSearchUtil;

    /**
     * Created once in initLocationClient. It stays null if construction throws, so callers check
     * it first.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Moves the latest location fix onto the main thread. It is replaced on each fix and disposed
     * in onDestroy.
     */
    private Disposable mSubscribe;
    /**
     * The pending 800 ms automatic call to startRouteDesign, armed by readyToJump. User actions
     * dispose it so a tap is not followed by an unexpected second navigation.
     */
    private Disposable mDelayGoToSubscribe;

    private boolean resultForStart = false;//用于StartActivityForResult 启动页面的判断是需要返回结果给 出发地还是目的地 true 出发地， false 目的地
    /**
     * Read from the key_biz_type extra and 0 when that extra is absent. It is compared with
     * BizTypeEnum types to pick feeder-bus or feeder-park history, and it is passed on to the
     * search and result screens.
     */
    int bizType;

    /**
     * Puts no key_biz_type extra, so bizType reads as 0 in the opened activity.
     */
    public static void launch(Context context, Address endAddress) {
        Intent intent = new Intent(context, ElecRouteDesignActivity.class);
        intent.putExtra(END_ADDRESS, GsonUtils.toJson(endAddress));
        context.startActivity(intent);
    }

    public static void launch(Context context, Address endAddress, int bizType) {
        Intent intent = new Intent(context, ElecRouteDesignActivity.class);
        intent.putExtra(END_ADDRESS, GsonUtils.toJson(endAddress));
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }
    /**
     * When a start address is passed, onPostCreate skips location and arms the automatic jump at
     * once.
     */
    public static void launch(Context context, Address startAddress, Address endAddress,int bizType) {
        Intent intent = new Intent(context, ElecRouteDesignActivity.class);
        intent.putExtra(START_ADDRESS, GsonUtils.toJson(startAddress));
        intent.putExtra(END_ADDRESS, GsonUtils.toJson(endAddress));
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_design);
        // Binding must follow setContentView so the annotated views exist in the layout being
        // searched.
        ButterKnife.bind(this);
        bizType = getIntent().getIntExtra("key_biz_type",0);
        // The client must exist before onPostCreate, which starts it when no start address was
        // passed.
        initLocationClient();
        initView();
    }

    @Override
    @NonNull
    public ElecRouteDesignPresenter createPresenter() {
        return new ElecRouteDesignPresenter(mLifecycleProvider, getHandler());
    }

    private void initView() {
        mTvStart.getPaint().setFakeBoldText(true);
        mTVEnd.getPaint().setFakeBoldText(true);
        mTvLable.getPaint().setFakeBoldText(true);
        //搜索历史文本
        mTvLable.setText("搜索历史");
        //点击出发地
        RxView.clicks(mTvStart).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) {
                // Set before launching so that onActivityResult writes the returned address to the
                // start side.
                resultForStart = true;
                if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
                    mDelayGoToSubscribe.dispose();
                }
                ElecSearchActivity.launchForResult(ElecRouteDesignActivity.this,bizType);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        //点击目的地
        RxView.clicks(mTVEnd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) {
                // False sends the returned address to the end side in onActivityResult.
                resultForStart = false;
                if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
                    mDelayGoToSubscribe.dispose();
                }
                ElecSearchActivity.launchForResult(ElecRouteDesignActivity.this,bizType);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        // Swaps start and end. A side whose new address is null is cleared back to its hint.
        RxView.clicks(mIvSwitch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) {
                if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
                    mDelayGoToSubscribe.dispose();
                }
                // A plain swap through a temporary. Swapping twice restores the original pair.
                Address startAddress = mStartAddress;
                mStartAddress = mEndAddress;
                mEndAddress = startAddress;
                if (mStartAddress != null) {
                    mTvStart.setText(mStartAddress.name);
                    mTvStart.setSelected(true);
                } else {
                    mTvStart.setText("");
                    mTvStart.setSelected(false);
                }
                if (mEndAddress != null) {
                    mTVEnd.setText(mEndAddress.name);
                    mTVEnd.setSelected(true);
                } else {
                    mTVEnd.setText("");
                    mTVEnd.setSelected(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        // Cancelling the timer first means startRouteDesign runs once here and not a second time
        // 800 ms later.
        RxView.clicks(mIvSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) {
                if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
                    mDelayGoToSubscribe.dispose();
                }
                startRouteDesign();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        //清除历史搜索
        RxView.clicks(mTvClearHistory).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) {
                // Clears, then reloads, so onHistoryLoad redraws the panel and hides it when the
                // list comes back empty. The flag selects feeder-bus history.
                getPresenter().clearDesignHistory(bizType == BizTypeEnum.FEEDER_BUS.getType());
                getPresenter().loadRouteDesignHistory(bizType == BizTypeEnum.FEEDER_BUS.getType());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Shared by the search button and the automatic timer. The start is checked before the end, so
     * with both unset only the start toast appears. Once both are set, it saves the pair to
     * history and opens the result screen.
     */
    public void startRouteDesign() {
        if (mStartAddress == null) {
            toastMessage(R.string.please_set_start_station);
            return;
        }
        if (mEndAddress == null) {
            toastMessage(R.string.please_set_end_station);
            return;
        }

        // The first flag marks feeder-bus history and the second marks feeder-park history. Both
        // are false for any other bizType, including 0.
        getPresenter().saveRouteDesignHistory(mStartAddress, mEndAddress, bizType == BizTypeEnum.FEEDER_BUS.getType(),
                bizType == BizTypeEnum.FEEDER_PARK.getType());
        ElecDesignResultNewActivity.launch(this,mStartAddress, mEndAddress,bizType);
    }

    /**
     * Adds one 48 dp row per entry to the container and skips entries that lack either address. It
     * does not clear old rows; onHistoryLoad does that before calling it.
     */
    private void addHistoryItem(List<RouteDesignHistory> list) {
        for (RouteDesignHistory item : list) {
            if (item.startAddress == null || item.endAddress == null) continue;
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(this, 48));
            params.rightMargin = DimensionUtils.dip2px(this, 10);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
            tv.setTextColor(getResources().getColor(R.color.gray_222222));
            // The row text is the start name, a hyphen, then the end name; for example, start "A"
            // and end "B" give "A-B".
            tv.setText(item.startAddress.name.concat("-").concat(item.endAddress.name));
            // onClick reads this tag back to learn which entry was tapped.
            tv.setTag(item);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_search_history);
            // setCompoundDrawables draws nothing without bounds. The intrinsic size keeps the icon
            // at its natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(DimensionUtils.dip2px(this, 5));
            tv.setOnClickListener(this);
            mLlHistoryItem.addView(tv);
        }
    }
    @Override
    public void onClick(View v) {
        // Views that carry no RouteDesignHistory tag are ignored.
        Object tag = v.getTag();
        if (tag != null && tag instanceof RouteDesignHistory) {
            RouteDesignHistory item = (RouteDesignHistory) tag;
            if (item.startAddress == null || item.endAddress == null) return;
            if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
                mDelayGoToSubscribe.dispose();
            }
            // Opens the results for the saved pair directly. It neither changes the start and end
            // fields nor saves history again.
            ElecDesignResultNewActivity.launch(this,item.startAddress, item.endAddress,bizType);
        }
    }

    /**
     * Sets up a continuous option with a 3000 ms interval (3 * 1000) but does not start the
     * client. onPostCreate starts it only when no start address was passed.
     */
    private void initLocationClient() {
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption options = AMapLocationOptionFactory.continuousOption(3 * 1000, true);
                mLocationClient.setLocationListener(mLocationListener);
                mLocationClient.setLocationOption(options);
                AMapLocationOptionFactory.attach(mLocationClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each fix is handed to the main thread before processLocation touches views. Any earlier fix
     * not yet delivered is disposed, so only the newest one is handled.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            if (mSubscribe != null && !mSubscribe.isDisposed()) {
                mSubscribe.dispose();
            }
            mSubscribe = Observable.just(aMapLocation).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AMapLocation>() {
                        @Override
                        public void accept(AMapLocation bdLocation) {
                            processLocation(bdLocation);
                        }
                    });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //一进入界面请求查询历史数据
        getPresenter().loadRouteDesignHistory(bizType == BizTypeEnum.FEEDER_BUS.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (mLocationClient != null) {
            // Stopping and unregistering ensures no further fixes reach the listener after the
            // activity is destroyed.
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient = null;
        }
        if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
            mDelayGoToSubscribe.dispose();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        String strEnd = intent.getStringExtra(END_ADDRESS);
        String strStart = intent.getStringExtra(START_ADDRESS);
        // The end address is parsed first. If its JSON fails, the exception skips the start parse
        // as well and is only logged, so both sides may stay null.
        try {
            if (ValidateUtils.isNotEmptyText(strEnd)) {
                mEndAddress = GsonUtils.fromJson(strEnd, Address.class);
            }
            if (ValidateUtils.isNotEmptyText(strStart)) {
                mStartAddress = GsonUtils.fromJson(strStart, Address.class);
            }
        } catch (Exception e) {
            Timber.d("format end address error");
        }
        if (mEndAddress != null) {
            mTVEnd.setText(mEndAddress.name);
            mTVEnd.setSelected(true);
        }

        // With no start address, the first usable fix becomes the start. With a given start, it is
        // shown and the automatic jump is armed.
        if (mStartAddress == null) {
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
        } else {
            setStartAddressTV();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }

    /**
     * A fix becomes the start only when its error code is 0 and it carries a non-empty POI name.
     * Otherwise lat and lng keep the -1 marker and the start is unchanged. For example, error code
     * 0 with an empty POI name changes nothing. In every case the client is detached and stopped,
     * so at most one fix is used.
     */
    private void processLocation(AMapLocation bdLocation) {

        if (bdLocation == null) return;
        double lat = -1, lng = -1;
        if (bdLocation.getErrorCode() == 0) {//定位成功
            lat = bdLocation.getLatitude();
            lng = bdLocation.getLongitude();
        }
        String addressName = null;
        // The POI name is assigned inside the condition, which happens only after both coordinate
        // checks pass.
        if (lng != -1 && lat != -1 && ValidateUtils.isNotEmptyText(addressName = bdLocation.getPoiName())) {
            Address address = new Address();
            address.name = addressName;
            address.lat = lat;
            address.lng = lng;
            address.addressDetail = bdLocation.getAddress();
            mStartAddress = address;
            setStartAddressTV();
        }
        // One fix is enough, so the continuous 3 s updates end here.
        AMapLocationOptionFactory.detach(mLocationClient);
        mLocationClient.stopLocation();
    }


    /**
     * Replaces any pending timer so only one automatic jump is ever queued.
     */
    private void readyToJump() {
        if (mDelayGoToSubscribe != null && !mDelayGoToSubscribe.isDisposed()) {
            mDelayGoToSubscribe.dispose();
        }
        // The timer emits on a scheduler built from the activity's handler, so startRouteDesign
        // runs through that handler and not on the timer thread.
        mDelayGoToSubscribe = Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        startRouteDesign();
                    }
                });
    }

    /**
     * Requires mStartAddress to be non-null. A non-empty name is shown inside the 我的位置( ) label.
     * With an empty name the text is left as it was, but the field is still marked selected and
     * the jump is armed.
     */
    private void setStartAddressTV() {
        if (!TextUtils.isEmpty(mStartAddress.name)) {
            mTvStart.setText("我的位置(" + mStartAddress.name + ")");
        }
        mTvStart.setSelected(true);
        readyToJump();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1012 with RESULT_OK is handled. The result_data extra holds an Address
        // as JSON. An empty or unparsable value leaves both sides unchanged, and resultForStart
        // picks which side gets the address.
        if (requestCode == 1012) {
            if (resultCode == Activity.RESULT_OK) {

                String result = data.getStringExtra("result_data");
                Address address = null;
                try {
                    if (ValidateUtils.isNotEmptyText(result)) {
                        address = GsonUtils.fromJson(result, Address.class);
                    }
                } catch (Exception e) {

                }
                if (address != null) {
                    if (resultForStart) {
                        mStartAddress = address;
                        mTvStart.setText(address.name);
                        mTvStart.setSelected(true);
                    } else {
                        mEndAddress = address;
                        mTVEnd.setText(address.name);
                        mTVEnd.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void onHistoryLoad(List<RouteDesignHistory> result) {
        // Old rows are removed first so that repeated loads do not duplicate entries. When the
        // list is empty, the whole history section is hidden.
        mLlHistoryItem.removeAllViews();
            if(ValidateUtils.isNotEmptyList(result)){
                mLlSearchHistory.setVisibility(View.VISIBLE);
                addHistoryItem(result);
            } else {
                mLlSearchHistory.setVisibility(View.GONE);
            }
    }
}
