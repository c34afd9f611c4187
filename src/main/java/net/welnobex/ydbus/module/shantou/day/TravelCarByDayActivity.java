/*
 * Shows rental options for a pick-up point and start time in three linked lists: car types, the
 * packages of the selected type, and the cars of the selected package. initData reads a
 * TravelByDayInfo extra into mCondition and asks the presenter for options, which come back to
 * showRentCarInfo with default selections set. Tapping a type or a package swaps the lists below
 * it. Tapping a car records its type id and, if logged in, asks for a pre-order whose id opens the
 * payment screen. The click handlers and showRentCarInfo read the same list fields that were
 * handed to the adapters.
 */
package net.welnobex.ydbus.module.shantou.day;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarInfo;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarTypeInfo;
import net.welnobex.ydbus.bean.shuttlebus.TravelByDayInfo;
import net.welnobex.ydbus.module.shantou.day.adapter.TravelBusListAdapter;
import net.welnobex.ydbus.module.shantou.day.adapter.TravelBusTypeAdapter;
import net.welnobex.ydbus.module.shantou.day.adapter.TravelBusTypeDetailAdapter;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 一日租车主界面
 */
public class TravelCarByDayActivity extends AppBaseActivity<TravelCarByDayContract.ITravelCarByDayView, TravelCarByDayContract.ITravelCarByDayPresenter>
        implements TravelCarByDayContract.ITravelCarByDayView {


    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_bus_type)
    RecyclerView rvBusType;
    @BindView(R.id.rv_bus_type_detail)
    RecyclerView rvBusTypeDetail;
    @BindView(R.id.rv_bus_list)
    RecyclerView rvBusList;

    /**
     * First filled from the intent for the query, later given a car type id for the order body.
     */
    private TravelBusCondition mCondition = new TravelBusCondition();
    /**
     * Given to busTypeAdapter at construction; the click handler indexes it by adapter position,
     * so it must hold the rows the adapter shows.
     */
    private List<RentCarTypeInfo> TravelBusTypeList = new ArrayList<>();
    private List<RentCarInfo> TravelBusTypeDetailList = new ArrayList<>();
    private List<RentCarDetail> busList = new ArrayList<>();


    private TravelBusTypeAdapter busTypeAdapter;
    private TravelBusTypeDetailAdapter travelBusTypeDetailAdapter;
    private TravelBusListAdapter travelBusListAdapter;
    private TravelByDayInfo travelByDayInfo;

    @Override
    protected int getContentView() {
        return R.layout.module_travel_car_by_day_ui;
    }

    @Override
    protected TravelCarByDayContract.ITravelCarByDayPresenter initPresenter() {
        return new TravelCarByDayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires the extra that launch puts under "data"; the station and time are read from it
        // right away.
        travelByDayInfo = (TravelByDayInfo) getIntent().getSerializableExtra("data");
        // The adapters are created before the query below is sent, so a reply always has adapters
        // to fill.
        initView();
        tvLocation.setText("上车点：" + travelByDayInfo.station.name);
        // The same reformatted string is shown on screen and sent as the departure time.
        String time = DateTimeUtils.formatTime(DateTimeUtils.format_DATE, DateTimeUtils.format_YYYY_MM__DD_HH_MM, travelByDayInfo.time);
        tvDate.setText(time + " " + travelByDayInfo.days + "天");
        mCondition.departTime = time;
        mCondition.rentDays = travelByDayInfo.days;
        MiddleStation middleStation = travelByDayInfo.station;
        mCondition.originLat = middleStation.lat;
        mCondition.originLng = middleStation.lng;
        mCondition.originName = middleStation.name;
        // The reply arrives in showRentCarInfo, or as a toast through showRentCarError.
        mPresenter.getRidingRouteDetailById(mCondition);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "商务包车";
    }

    private void initView() {
        requestBaseInit(mToolBar, getPageTitle());
        LinearLayoutManager busTypeManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        busTypeManager.setSmoothScrollbarEnabled(true);
        busTypeManager.setAutoMeasureEnabled(true);
        busTypeAdapter = new TravelBusTypeAdapter(TravelBusTypeList);
        rvBusType.setLayoutManager(busTypeManager);
        rvBusType.setNestedScrollingEnabled(false);
        rvBusType.setAdapter(busTypeAdapter);
        rvBusType.addItemDecoration(new DrawableDivider(busTypeAdapter));

        LinearLayoutManager busTypeDetailManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        busTypeDetailManager.setSmoothScrollbarEnabled(true);
        busTypeDetailManager.setAutoMeasureEnabled(true);
        travelBusTypeDetailAdapter = new TravelBusTypeDetailAdapter(TravelBusTypeDetailList);
        rvBusTypeDetail.setLayoutManager(busTypeDetailManager);
        rvBusTypeDetail.setNestedScrollingEnabled(false);
        rvBusTypeDetail.setAdapter(travelBusTypeDetailAdapter);
        rvBusTypeDetail.addItemDecoration(new DrawableDivider(travelBusTypeDetailAdapter));


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        travelBusListAdapter = new TravelBusListAdapter(busList);
        rvBusList.setLayoutManager(layoutManager);
        rvBusList.setNestedScrollingEnabled(false);
        rvBusList.setAdapter(travelBusListAdapter);
        rvBusList.addItemDecoration(new DrawableDivider(travelBusListAdapter));

        // Selecting a car type resets its packages so that only the first is selected, then shows
        // that package's cars.
        busTypeAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RentCarTypeInfo mBean = TravelBusTypeList.get(position);
                // Tapping the type that is already selected does nothing, so the chosen package
                // stays.
                if (mBean.isSelected) {
                    return;
                }
                // Single selection: every flag is cleared before the tapped row is marked.
                for (RentCarTypeInfo travelBusByDay : TravelBusTypeList) {
                    travelBusByDay.isSelected = false;
                }
                mBean.isSelected = true;
                busTypeAdapter.notifyDataSetChanged();
                List<RentCarInfo> rentPackageInfoList = mBean.rentPackageInfoList;
                // If the type has no packages, the package and car lists keep the rows of the
                // previously selected type.
                if (!ValidateUtils.isEmptyList(rentPackageInfoList)) {
                    for (RentCarInfo rentCarInfo : rentPackageInfoList) {
                        rentCarInfo.isSelected = false;
                        // Flags the last car of every package, as showRentCarInfo does.
                        if (rentCarInfo.carTypeList.size() > 0) {
                            rentCarInfo.carTypeList.get(rentCarInfo.carTypeList.size() - 1).isLastPosition = true;
                        }
                    }
                    // The first package becomes the default, and its cars fill the bottom list.
                    mBean.rentPackageInfoList.get(0).isSelected = true;
                    travelBusTypeDetailAdapter.resetData(mBean.rentPackageInfoList);
                    travelBusListAdapter.resetData(mBean.rentPackageInfoList.get(0).carTypeList);
                }

            }
        });

        // Same single-selection pattern for packages; only the car list below is replaced.
        travelBusTypeDetailAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RentCarInfo beans = TravelBusTypeDetailList.get(position);
                if (beans.isSelected) {
                    return;
                }
                for (RentCarInfo travelBusTypeDetail : TravelBusTypeDetailList) {
                    travelBusTypeDetail.isSelected = false;
                }

                beans.isSelected = true;
                travelBusTypeDetailAdapter.notifyDataSetChanged();
                travelBusListAdapter.resetData(beans.carTypeList);

            }
        });
        travelBusListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the busList field, which was given to travelBusListAdapter, not the local
                // of the same name in showRentCarInfo.
                RentCarDetail mBean = busList.get(position);
                if (mBean == null) {
                    return;
                }
                // Only the car type is stored here; the package is taken from the current
                // selection when the order body is built.
                mCondition.carTypeId = mBean.carTypeId;
                preCreateOrder();
            }
        });
    }

    /**
     * Puts the info under "data", the key that initData reads.
     */
    public static void launch(Context context, TravelByDayInfo info) {
        Intent intent = new Intent(context, TravelCarByDayActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void preCreateOrder() {
        if (!isShuttleLogin()) return;

        CreateRentOrderBody createRentOrderBody = new CreateRentOrderBody();
        createRentOrderBody.carTypeId = mCondition.carTypeId;
        createRentOrderBody.departTime = mCondition.departTime;
        createRentOrderBody.originLat = mCondition.originLat;
        createRentOrderBody.originLng = mCondition.originLng;
        createRentOrderBody.originName = mCondition.originName;
        createRentOrderBody.rentDays = mCondition.rentDays;
        // Starts from mCondition.packageId, which this class never assigns, so it holds the int
        // default 0. It is then replaced by the first selected package in TravelBusTypeDetailList.
        createRentOrderBody.packageId = mCondition.packageId;
        for (RentCarInfo data : TravelBusTypeDetailList) {
            if (data.isSelected) {
                createRentOrderBody.packageId = data.packageId;
                break;
            }
        }
        // A successful reply arrives in showPreOrderId.
        mPresenter.preCreateOrder(createRentOrderBody);
    }

    @Override
    public void showPreOrderId(String preOrderId) {
        RentPayActivity.launch(this, null, preOrderId);
    }

    @Override
    public void showRentCarError(String msg) {
        // Failures from both the option query and the pre-order end here as a toast.
        toastMsg(msg);
    }

    @Override
    public void showRentCarInfo(List<RentCarTypeInfo> data) {
        // A null or empty reply leaves every list as it was.
        if (ValidateUtils.isEmptyList(data)) {
            return;
        }
        // 默认选中推荐项，没有推荐项时选中第一项
        boolean result = false;
        // Example: isRecommend values 0, 1, 1 select the second type; 0, 0 select the first.
        for (RentCarTypeInfo typeInfo : data) {
            if (typeInfo.isRecommend == 1) {
                typeInfo.isSelected = true;
                result = true;
                break;
            }
        }
        if (!result) {
            data.get(0).isSelected = true;
        }

        // Types are shown first, then the packages of the one selected type.
        busTypeAdapter.resetData(data);

        for (RentCarTypeInfo typeInfo : data) {
            if (typeInfo.isSelected) {
                // A selected type with no packages leaves the package list unchanged, because no
                // other type is marked.
                if (!ValidateUtils.isEmptyList(typeInfo.rentPackageInfoList)) {
                    typeInfo.rentPackageInfoList.get(0).isSelected = true;
                    travelBusTypeDetailAdapter.resetData(typeInfo.rentPackageInfoList);
                    break;
                }
            }
        }
        // Walks the list field handed to travelBusTypeDetailAdapter, marks the last car of every
        // package, and shows the cars of the selected package.
        for (RentCarInfo travelBusTypeDetail : TravelBusTypeDetailList) {
            List<RentCarDetail> busList = travelBusTypeDetail.carTypeList;
            if (busList.size() > 0) {
                busList.get(busList.size() - 1).isLastPosition = true;
            }
            if (travelBusTypeDetail.isSelected) {
                travelBusListAdapter.resetData(busList);
            }
        }
    }
}
