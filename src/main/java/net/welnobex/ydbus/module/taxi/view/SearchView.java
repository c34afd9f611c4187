/*
 * The search and booking panel for the taxi screen. It switches between a search mode (pick start
 * and end) and a call mode (choose pool or meter, passenger count and price, then call). Clicks
 * dispatch through onClick to station search, type selection, the fee page, the count dialog, or
 * the presenter. setPresenterAndAct must run before those clicks, because they use presenter and
 * taxiBusFragment. isTaxiMeter and countPeople hold the current choice for other classes to read,
 * and setCarPoolPrice always ends by reselecting pool mode.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.AppBrowseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.taxi.TaxiBusFragment;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CarPoolPrice;
import net.welnobex.ydbus.module.taxi.bean.IndexInit;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;
import net.welnobex.ydbus.module.taxi.logic.TaxiContract;
import net.welnobex.ydbus.module.taxi.search.StationSearchActivity;

public class SearchView extends FrameLayout implements View.OnClickListener {
    private TextView mOnStationView;
    private TextView mOffStationView;
    private Context mContext;
    public LocationInfo mLocationInfo;
    private RelativeLayout relative_call;
    private RelativeLayout relative_search;
    private RelativeLayout layout_pool_price_pool;
    public Address startAddress;
    public Address endAddress;
    public CarPoolPrice carPoolPrice;

    private TextView tv_call_taxi;

    private TextView tv_type_pool;
    private TextView tv_nopool_price_pool;
    private TextView tv_pool_price_pool;
    private View view_pool;
    private View view_bottom_red_pool;
    private View view_bottom_gray_pool;
    private RelativeLayout layout_item_pool;
    TaxiBusFragment taxiBusFragment;
    private TextView tv_type_meter;
    private ImageView iv_car_meter;
    private TextView tv_price_meter;
    private View view_meter;
    private View view_bottom_red_meter;
    private View view_bottom_gray_meter;
    private RelativeLayout layout_item_meter;
    private View view_divider;

    private RelativeLayout layout_meter;
    private TextView tv_choice_nums;
    private StateViewLayout state_layout;
    TaxiContract.ITaxiPresenter presenter;
    private ImageView iv_car_pool,iv_price_pool;
    /**
     * The passenger count shown in the label and sent with price requests. It starts at 1 and is
     * only changed by the count dialog.
     */
    public int countPeople = 1;
    /**
     * true after setMeterType, and false after setPoolType, which also runs at the end of
     * setCarPoolPrice.
     */
    public boolean isTaxiMeter;
    TaxiPoolCountPickDialog dialog;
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

    /**
     * Every interactive view is wired to this single listener; onClick tells them apart by view
     * id.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_layout_search, this);
        mOnStationView = (TextView) findViewById(R.id.tv_search_on_station);
        mOffStationView = (TextView) findViewById(R.id.tv_search_off_station);
        tv_call_taxi = (TextView) findViewById(R.id.tv_call_taxi);
        relative_call = (RelativeLayout) findViewById(R.id.relative_call);
        relative_search = (RelativeLayout) findViewById(R.id.relative_search);

        tv_type_pool = (TextView) findViewById(R.id.tv_type_pool);
        tv_nopool_price_pool = (TextView) findViewById(R.id.tv_nopool_price_pool);
        tv_pool_price_pool = (TextView) findViewById(R.id.tv_pool_price_pool);
        view_pool = findViewById(R.id.view_pool);
        view_bottom_red_pool = findViewById(R.id.view_bottom_red_pool);
        view_bottom_gray_pool = findViewById(R.id.view_bottom_gray_pool);
        layout_item_pool = findViewById(R.id.layout_item_pool);

        tv_type_meter = findViewById(R.id.tv_type_meter);
        iv_car_meter = findViewById(R.id.iv_car_meter);
        tv_price_meter = findViewById(R.id.tv_price_meter);
        view_meter = findViewById(R.id.view_meter);
        view_bottom_red_meter = findViewById(R.id.view_bottom_red_meter);
        view_bottom_gray_meter = findViewById(R.id.view_bottom_gray_meter);
        layout_item_meter = findViewById(R.id.layout_item_meter);

        view_divider = findViewById(R.id.view_divider);
        layout_meter = (RelativeLayout) findViewById(R.id.layout_meter);
        tv_choice_nums = (TextView) findViewById(R.id.tv_choice_nums);
        layout_item_meter = (RelativeLayout) findViewById(R.id.layout_item_meter);
        layout_item_pool = (RelativeLayout) findViewById(R.id.layout_item_pool);

        iv_price_pool = (ImageView) findViewById(R.id.iv_price_pool);
        state_layout = (StateViewLayout) findViewById(R.id.layout_pool);
       layout_pool_price_pool = (RelativeLayout) findViewById(R.id.layout_pool_price_pool);
        mOnStationView.setOnClickListener(this);
        mOffStationView.setOnClickListener(this);
        tv_call_taxi.setOnClickListener(this);
        tv_choice_nums.setOnClickListener(this);
        layout_item_pool.setOnClickListener(this);
        layout_item_meter.setOnClickListener(this);
        layout_pool_price_pool.setOnClickListener(this);
    }


    /**
     * Reads the start address from the fragment, not this view's startAddress. With no start
     * chosen, the tap does nothing.
     */
    private void selectEndLocation() {
        if (taxiBusFragment.startAddress == null) {
            return;
        }
        // The request codes 199 (start) and 200 (end) are what separate the two station picks when
        // the result comes back.
        StationSearchActivity.launch(mContext, mLocationInfo, 200);
    }

    private void selectStartLocation() {
        StationSearchActivity.launch(mContext, mLocationInfo, 199);

    }

    public void setLocationInfo(LocationInfo mLocationInfo) {
        this.mLocationInfo = mLocationInfo;
    }

    public void setStartLocationView(Address address) {
        startAddress = address;
        mOnStationView.setText(address.name);
        mOnStationView.setSelected(true);

    }

    /**
     * Only stores the address; unlike the start setter, no text is updated.
     */
    public void setEndLocationView(Address address) {
        endAddress = address;
    }

    /**
     * Only the exact placeholder literal clears the selected state. Any other text, including an
     * empty string, marks the view selected.
     */
    public void setStartLocationViewText(String name) {
        mOnStationView.setText(name);
        if(name.equals("请输入上车地点")){
            mOnStationView.setSelected(false);
        }else {
            mOnStationView.setSelected(true);
        }
    }

    public void setSearchView() {
        relative_call.setVisibility(GONE);
        relative_search.setVisibility(VISIBLE);
    }

    /**
     * Call mode for pooling: the state layout replaces the meter row. setCallTaxiView does the
     * reverse.
     */
    public void setTaxiPoolCallTaxi() {
        relative_search.setVisibility(GONE);
        layout_meter.setVisibility(View.GONE);
        state_layout.setVisibility(View.VISIBLE);
        relative_call.setVisibility(View.VISIBLE);
    }

    public void setCallTaxiView() {
        relative_search.setVisibility(GONE);
        relative_call.setVisibility(VISIBLE);
        layout_meter.setVisibility(View.VISIBLE);
        state_layout.setVisibility(View.GONE);

    }

    public void setStatusLoading(){

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_on_station:
                selectStartLocation();
                break;
            case R.id.tv_search_off_station:
                selectEndLocation();
                break;
            case R.id.layout_item_meter:
                setMeterType();
                break;
            case R.id.layout_item_pool:
                setPoolType();
                break;
            case R.id.layout_pool_price_pool:
                // view_pool is VISIBLE only after setMeterType, so this tap first switches to pool
                // mode. When pool is already selected, it opens the fee explanation page instead.
                if(view_pool.getVisibility() == View.VISIBLE){
                    setPoolType();
                }else {
                    // The city comes from the local DB cache under "operation_city". Without a
                    // cached city the tap is ignored.
                    OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
                    if (operationCity == null) return;
                    // Both fragment addresses must be non-null here. With cityId 10 and
                    // countPeople 2, the query ends "...&targetBizType=2&passengerNum=2".
                    String url = Constants.H5_TAXI_NOTICE_OF_FEE + "?cityId=" + operationCity.cityId +
                            "&startLatitude=" + taxiBusFragment.startAddress.lat +
                            "&startLongitude=" + taxiBusFragment.startAddress.lng +
                            "&endLatitude=" + taxiBusFragment.endAddress.lat +
                            "&endLongitude=" + taxiBusFragment.endAddress.lng + "&targetBizType=" + 2
                            + "&passengerNum=" + countPeople;
                    AppBrowseActivity.launch(mContext, "预估车费说明",url);
                }

                break;
            case R.id.tv_call_taxi:
                // The login gate comes first, so the unpaid-order check and the presenter call
                // only run for a logged-in user. An existing unpaid order blocks the new call and
                // shows its dialog.
                if (!Actions.isLogin()) {
                    Actions.login(mContext);
                    return;
                }
                if (taxiBusFragment != null &&
                        taxiBusFragment.unPaidOrderBean != null) {
                    taxiBusFragment.showUnPaiedDialog(taxiBusFragment.unPaidOrderBean.getCallRequestId());
                    return;
                }

                presenter.askUserCancelNums();
                break;
            case R.id.tv_choice_nums:
                showCountPickDialog();
                break;
        }
    }

    /**
     * A new dialog is built on every tap, seeded with the current count. On confirm it updates the
     * label and the field, then requests a fresh pool price using the new count and biz type 2.
     */
    private void showCountPickDialog() {
        TaxiPoolCountPickDialog taxiPoolCountPickDialog = new TaxiPoolCountPickDialog(mContext, countPeople);
        taxiPoolCountPickDialog.setListener(new TaxiPoolCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int count) {
                tv_choice_nums.setText(count + "人乘坐");
                countPeople = count;
                taxiBusFragment.getCarPoolPrice(countPeople, 2);
            }
        });
        taxiPoolCountPickDialog.show();
    }

    /**
     * Marks pool as chosen. The pool title grows to 18 against the meter's 16, pool gets the red
     * underline, and the meter item is dimmed by a white overlay at 45% alpha. The divider
     * drawable flips to match, and the passenger count label is shown again.
     */
    public void setPoolType() {
        isTaxiMeter = false;
        tv_type_pool.setTextSize(18);
        tv_nopool_price_pool.setTextSize(10);
        tv_pool_price_pool.setTextSize(12);
        view_pool.setVisibility(View.GONE);
        view_bottom_red_pool.setVisibility(View.VISIBLE);
        view_bottom_gray_pool.setVisibility(View.GONE);
        tv_type_meter.setTextSize(16);
        tv_price_meter.setTextSize(10);
        view_meter.setVisibility(View.VISIBLE);
        view_meter.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        view_meter.setAlpha(0.45f);
        view_divider.setBackgroundResource(R.drawable.taxi_item_divider_right_left);
        view_bottom_red_meter.setVisibility(View.GONE);
        view_bottom_gray_meter.setVisibility(View.VISIBLE);
        resetChoicedNums();
    }

    /**
     * Rebuilds the label from countPeople, so it stays in sync after setMeterType has hidden it.
     */
    public void resetChoicedNums() {
        tv_choice_nums.setVisibility(VISIBLE);
        tv_choice_nums.setText(countPeople + "人乘坐");
    }

    /**
     * Mirror of setPoolType: the overlay moves onto the pool item and the meter item gets the
     * larger text and red underline. The count picker is hidden, since it only applies to pooling.
     */
    public void setMeterType() {
        isTaxiMeter = true;
        tv_type_pool.setTextSize(16);
        tv_nopool_price_pool.setTextSize(10);
        tv_pool_price_pool.setTextSize(12);
        view_pool.setVisibility(View.VISIBLE);
        view_pool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        view_pool.setAlpha(0.45f);
        view_bottom_red_pool.setVisibility(View.GONE);
        view_bottom_gray_pool.setVisibility(View.VISIBLE);
        tv_type_meter.setTextSize(18);
        tv_price_meter.setTextSize(12);
        view_bottom_red_meter.setVisibility(View.VISIBLE);
        view_bottom_gray_meter.setVisibility(View.GONE);
        view_meter.setVisibility(View.GONE);
        tv_choice_nums.setVisibility(View.GONE);
        view_divider.setBackgroundResource(R.drawable.taxi_item_dividerleft_right);
    }

    public void setPresenterAndAct(TaxiContract.ITaxiPresenter presenter,TaxiBusFragment taxiBusFragment){
     this.presenter = presenter;
     this.taxiBusFragment = taxiBusFragment;
    }

    /**
     * Billing type 1 shows two prices, one for failed pooling and one for successful pooling. Any
     * other type shows a single fixed price and hides the second text view. The price icon's top
     * margin is 13dp in the two-line case and 8dp in the one-line case.
     */
    public void setCarPoolPrice(CarPoolPrice bean) {
        carPoolPrice = bean;
        SpanUtils spanUtils = new SpanUtils(mContext);
        if(bean.getBillingType() == 1){
            tv_nopool_price_pool.setVisibility(View.VISIBLE);
            tv_nopool_price_pool.setText(spanUtils.append("拼不成").append(StringUtil.fenToYuan(bean.getCarpoolFailPrice())+"")
                    .append("元").create());
            // Clears the span builder so the second text does not carry the first one's segments.
            spanUtils.clear();
            tv_pool_price_pool.setText(spanUtils.append("拼成").append(StringUtil.fenToYuan(bean.getCarpoolSuccessPrice())+"").setFontSize(18,true)
                    .append("元").create());
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.layout_pool_price_pool);
            layoutParams1.setMargins(0, AndroidUtils.dp2px(mContext, 13), 0, 0);
            iv_price_pool.setLayoutParams(layoutParams1);
        }else {
            tv_pool_price_pool.setText(spanUtils.append("一口价").append(StringUtil.fenToYuan(bean.getFixedPrice())+"")
                    .setFontSize(18,true).append("元").create());

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, AndroidUtils.dp2px(mContext, 8), 0, 0);
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.layout_pool_price_pool);
            iv_price_pool.setLayoutParams(layoutParams1);

            tv_nopool_price_pool.setVisibility(View.GONE);
        }
        // After every price update, the panel returns to pool mode and isTaxiMeter is reset to
        // false.
        setPoolType();
    }
}
