/*
 * Shows an editable list of intermediate stops for one trip direction, with the boarding station
 * in a header and the alighting station in a footer. Subclasses choose the direction through
 * getType, which decides which argument list initView loads and which setter of the host
 * MiddleStationActivity receives changes. Stops are added by opening AddressChooseActivity and
 * converting the returned place in onActivityResult, and removed through each row's delete button.
 * After every change the whole list is sent back to the activity, and mode 4 hides both the add
 * and the delete controls.
 */
package net.welnobex.ydbus.module.shantou.middle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.module.shantou.middle.MiddleStationActivity;
import net.welnobex.ydbus.module.user.more.address.AddressChooseActivity;

public abstract class BaseStationFragment extends AppBaseFragment implements BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Direction codes returned by getType; each is compared against in initView and notifyAddress.
     */
    public static final int TYPE_GO = 100;
    public static final int TYPE_BACK = 200;
    private MiddleStation mStartStation;
    private MiddleStation mEndStation;
    /**
     * Backs the adapter and is the list sent to the activity after each add or remove; initView
     * replaces it with the argument list for the current direction.
     */
    private ArrayList<MiddleStation> mAddress = new ArrayList<>();
    private StationAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Read from "key_mode", defaulting to 3, or left at 0 when there are no arguments; only the
     * value 4 changes behaviour.
     */
    private int mMode;

    @Override
    protected int getContentView() {
        return R.layout.module_fragment_middle_station_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * No presenter is used; list changes are handled here and reported straight to the activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initView(View parentView) {
        // Without arguments, both stations stay null, so header and footer show empty names, and
        // the list starts empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStartStation = (MiddleStation) bundle.getSerializable("on_station");
            mEndStation = (MiddleStation) bundle.getSerializable("off_station");

            // Only the key matching this fragment's direction is read; the other direction's list
            // is ignored.
            if (getType() == TYPE_GO) {
                mAddress = (ArrayList<MiddleStation>) bundle.getSerializable("departure_station");
            }
            if (getType() == TYPE_BACK) {
                mAddress = (ArrayList<MiddleStation>) bundle.getSerializable("return_station");
            }

            mMode = bundle.getInt("key_mode", 3);
        }
        // getSerializable yields null for a missing key, so an empty list is substituted to give
        // the adapter and later additions something to work on.
        if (mAddress == null) {
            mAddress = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new StationAdapter(mAddress);
        // The mode must reach the adapter before rows are bound so that mode 4 hides each row's
        // delete button.
        mAdapter.setMode(mMode);
        mAdapter.addHeaderView(initHeaderView());
        mAdapter.addFooterView(initFooterView());
        // Keeps the boarding and alighting stations visible even when no intermediate stops exist
        // yet.
        mAdapter.setShowHeaderFooterWhenEmpty(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public abstract int getType();

    private View initHeaderView() {
        View header = mInflater.inflate(R.layout.header_middle_station_ui, mRecyclerView, false);
        TextView tv_station_name = header.findViewById(R.id.tv_station_name);
        if (mStartStation != null) {
            tv_station_name.setText(mStartStation.name);
        } else {
            tv_station_name.setText("");
        }

        TextView btn_addStation = header.findViewById(R.id.btn_add_station);
        // In mode 4 the list is read-only, so the add button is removed from the layout.
        if (mMode == 4){
            btn_addStation.setVisibility(View.GONE);
        }
        btn_addStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加经停站
                Intent intent = new Intent(getActivity(), AddressChooseActivity.class);
                intent.putExtra("extra_address_type", -1);
                // Request code 100 is the value onActivityResult checks before reading a returned
                // place.
                startActivityForResult(intent,100);

            }
        });
        return header;
    }

    private View initFooterView() {
        View footer = mInflater.inflate(R.layout.footer_middle_station_ui, mRecyclerView, false);
        TextView tv_station_name = footer.findViewById(R.id.tv_station_name);
        if (mEndStation != null) {
            tv_station_name.setText(mEndStation.name);
        } else {
            tv_station_name.setText("");
        }
        return footer;
    }



    /**
     * Requires the host to be a MiddleStationActivity; any other host makes the cast throw.
     */
    private void notifyAddress() {
        if (getType() == TYPE_GO) {
            ((MiddleStationActivity) mActivity).setGoAddresses(mAddress);
        }
        if (getType() == TYPE_BACK) {
            ((MiddleStationActivity) mActivity).setBackAddresses(mAddress);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DebugLog", "onActivityResult: "+requestCode+" "+resultCode);
        // The stop comes back as the place AddressChooseActivity returns for a non-home address type.
        if (requestCode == 100 && data != null && data.getExtras() != null
                && data.getExtras().get("extra_address_company") != null) {
            // Only the name and coordinates of the returned place are kept; the new stop is
            // appended last, just above the footer row.
            PoiInfo poi = (PoiInfo) data.getExtras().get("extra_address_company");
            MiddleStation station = new MiddleStation();
            station.name = poi.name;
            station.lat = poi.location.latitude;
            station.lng = poi.location.longitude;
            mAddress.add(station);
            // A full redraw is used because divider colours depend on each row's position and the
            // list size, so the previous last row must change too.
            mAdapter.notifyDataSetChanged();
            notifyAddress();
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        //删除点站
        mAdapter.remove(position);
        // Redraws every row so the new first and last stops get their end-of-list divider colours
        // before the list is reported.
        mAdapter.notifyDataSetChanged();
        notifyAddress();
    }
}
