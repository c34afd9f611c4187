/*
 * Shows a bottom-sheet dialog for choosing a service area and then one start station within it.
 * Area taps clear every area's isSelected flag, refill the startStations list from the tapped area
 * and pick a current station; station taps move the single selection inside that list. Each
 * handler changes the shared lists and flags first and then calls notifyDataSetChanged on the
 * adapters. Confirm passes the chosen areaId and mCurrentStartStation to the listener; setListener
 * must be called before the user confirms for the result to arrive.
 */
package net.welnobex.ydbus.module.carpool.module.airport.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * 地址选择的
 */
public class AirportAddressPickDialog {

    /**
     * 商圈选择器
     */
    private RecyclerView mAreaRecycleView;
    private AirportAddressPickAreaDialogAdapter mAddressPickAreaDialogAdapter;
    /**
     * Holds the same ServiceArea objects the caller passed, so isSelected changes made here are
     * visible on the caller's objects too.
     */
    private List<ServiceArea> mAreas = new ArrayList<>();
    /**
     * Stays at its default 0 when no area matches the id given to the constructor, until an area
     * is tapped.
     */
    private int areaId;

    /**
     * 地址选择器
     */
    private RecyclerView mStationRecycleView;
    /**
     * Stations of the selected area, shown by the station adapter; cleared and refilled in place
     * on each area tap rather than reassigned.
     */
    private List<AirportStartStation> startStations = new ArrayList<>();
    /**
     * Station reported on confirm; null means nothing is chosen, and confirm then shows a toast
     * and leaves the dialog open.
     */
    private AirportStartStation mCurrentStartStation;
    private AirportAddressPickStationDialogAdapter mAddressPickStationDialogAdapter;

    private Context mContext;

    /**
     * Dialog
     */
    private final BottomDialog mBottomDialog;
    /**
     * May be null; confirm then only dismisses the dialog.
     */
    private OnAddressListener mListener;

    /**
     * Receives the area id and station chosen when the user confirms.
     */
    public interface OnAddressListener {
        void onAddressListener(int areaId, AirportStartStation startStation);
    }

    /**
     * Marks only the area whose id equals areaId as selected. Within it, the caller's station is
     * kept, or the first station is used when none was given, and every station with the same id
     * is flagged. Example: areaId 5 with stations 11 and 12 and startStation null makes 11 current
     * and flagged, 12 unflagged.
     */
    public AirportAddressPickDialog(final Context mContext, List<ServiceArea> areas, int areaId, AirportStartStation startStation) {
        this.mContext = mContext;
        mCurrentStartStation = startStation;
        mAreas.addAll(areas);
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.dialog_airport_station_pick)
                .setCancelable(true)
                .build();

        for (ServiceArea serviceArea : areas) {
            serviceArea.isSelected = false;
            if (serviceArea.areaId == areaId) {
                this.areaId = areaId;
                serviceArea.isSelected = true;
                if (serviceArea.startStationList != null && serviceArea.startStationList.size() > 0) {
                    for (AirportStartStation as : serviceArea.startStationList) {
                        as.isSelected = false;
                        // Without a station from the caller, the area's first station becomes
                        // current.
                        if (mCurrentStartStation == null) {
                            mCurrentStartStation = as;
                        }
                        // If the caller's station is not in this area, no row gets flagged, yet
                        // mCurrentStartStation still holds the caller's station, so confirm
                        // returns it.
                        if (as.startStationId == mCurrentStartStation.startStationId) {
                            as.isSelected = true;
                        }
                    }
                    startStations.addAll(serviceArea.startStationList);
                }
            }
        }

        final DialogPlus dialogPlus = mBottomDialog.getDialog();

        mAddressPickAreaDialogAdapter = new AirportAddressPickAreaDialogAdapter(mAreas);
        mAreaRecycleView = (RecyclerView) dialogPlus.findViewById(R.id.recyclerView_area);
        // Areas scroll sideways; the station list below is vertical.
        mAreaRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAreaRecycleView.setAdapter(mAddressPickAreaDialogAdapter);

        mAddressPickStationDialogAdapter = new AirportAddressPickStationDialogAdapter(startStations);
        mStationRecycleView = (RecyclerView) dialogPlus.findViewById(R.id.recyclerView_station);

        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        dialogPlus.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks confirm when the tapped area had no stations or nothing is selected.
                if (mCurrentStartStation == null) {
                    ToastUtils.showToastSys(mContext, "请选择地址");
                    return;
                }
                if (mListener != null) {
                    // Qualified with the outer class because the constructor parameter areaId
                    // would otherwise shadow the field and always give the initial id.
                    mListener.onAddressListener(AirportAddressPickDialog.this.areaId, mCurrentStartStation);
                }
                dialogPlus.dismiss();
            }
        });

        // 地址的适配器
        mStationRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mStationRecycleView.setAdapter(mAddressPickStationDialogAdapter);

        // 商圈的点击监听
        mAddressPickAreaDialogAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // 获取点击的商圈
                ServiceArea serviceArea = mAreas.get(i);
                if (serviceArea == null) {
                    return;
                }
                // 重置商圈的选中状态
                for (ServiceArea area : mAreas) {
                    area.isSelected = false;
                }
                serviceArea.isSelected = true;
                AirportAddressPickDialog.this.areaId = serviceArea.areaId;

                // Cleared before the empty check, so an area without stations shows an empty list
                // and confirm stays blocked until another area is picked.
                startStations.clear();
                mCurrentStartStation = null;
                if (serviceArea.startStationList == null || serviceArea.startStationList.isEmpty()) {
                    mAddressPickStationDialogAdapter.notifyDataSetChanged();
                    mAddressPickAreaDialogAdapter.notifyDataSetChanged();
                    return;
                }
                // Flags left from an earlier visit to this area are honoured: the first flagged
                // station becomes current and any later flagged ones are cleared, leaving one.
                // Example: A and B both flagged gives A current and B unflagged.
                for (AirportStartStation startStation : serviceArea.startStationList) {
                    if (startStation.isSelected) {
                        if (mCurrentStartStation != null) {
                            startStation.isSelected = false;
                            continue;
                        }
                        mCurrentStartStation = startStation;
                    }
                }

                // With no station flagged, the first one is chosen and flagged.
                if (mCurrentStartStation == null) {
                    mCurrentStartStation = serviceArea.startStationList.get(0);
                    mCurrentStartStation.isSelected = true;
                }
                startStations.addAll(serviceArea.startStationList);
                mAddressPickStationDialogAdapter.notifyDataSetChanged();
                mAddressPickAreaDialogAdapter.notifyDataSetChanged();
            }
        });

        // 地址的单击监听
        mAddressPickStationDialogAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // A null element leaves no station current, so confirm is blocked.
                mCurrentStartStation = startStations.get(i);
                if (mCurrentStartStation == null) {
                    return;
                }
                // Clears every flag in the shown list so only the tapped row is selected; the area
                // tabs need no refresh here.
                for (AirportStartStation Station : startStations) {
                    Station.isSelected = false;
                }

                mCurrentStartStation.isSelected = true;

                mAddressPickStationDialogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only displays the dialog; views and listeners were all set up in the constructor.
     */
    public void show() {
        mBottomDialog.show();
    }

    public void setListener(OnAddressListener listener) {
        mListener = listener;
    }
}
