/*
 * Lets the user edit the middle stations of a trip's departure and return legs, shown as two pages
 * in a view pager under a tab indicator. launch stores the start and end stations, both station
 * lists, the search type and the mode as intent extras. initData reads them back and passes them
 * to MiddleStationAdapter, which hands them to its page fragments as arguments. setGoAddresses and
 * setBackAddresses replace the held lists, and the submit button numbers the stations and returns
 * both lists as the activity result.
 */
package net.welnobex.ydbus.module.shantou.middle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.indicator.CommonNavigator;
import com.indicator.MagicIndicator;
import com.indicator.ViewPagerHelper;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.module.shantou.TitleNavigatorAdapter;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

/**
 * 中间站点
 */

public class MiddleStationActivity extends AppBaseActivity {

    /**
     * Search types: TYPE_SINGLE locks the pager and hides the tabs, and TYPE_ROUND allows paging
     * between both legs.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_ROUND = 2;

    /**
     * Modes passed on to the page fragments; only MODE_EDITABLE lets initData decide the bottom
     * bar's visibility from the lists.
     */
    public static final int MODE_EDITABLE = 3;
    public static final int MODE_UN_EDITABLE = 4;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    NonSwipableViewPager mViewPager;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    private MiddleStationAdapter mAdapter;
    private MiddleStation mStartStation, mEndStation;
    /**
     * Either list is null when the matching extra was not supplied.
     */
    private ArrayList<MiddleStation> mDepartureStations;
    private ArrayList<MiddleStation> mReturnStations;
    private CommonNavigator mNavigator;
    /**
     * These defaults match the ones initData uses when the extras are missing.
     */
    private int mType = TYPE_ROUND;
    private int mMode = MODE_EDITABLE;

    /**
     * Shows the bottom bar when ValidateUtils.isNotEmptyList accepts either list, and hides it
     * otherwise.
     */
    private void checkConfirmBtn() {
        if (ValidateUtils.isNotEmptyList(mDepartureStations) || ValidateUtils.isNotEmptyList(mReturnStations)) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doFinish() {
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_activity_middle_station_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "中间站点";
    }

    @Override
    protected void initData(Bundle bundle) {
        requestBaseInit(mToolbar, getPageTitle());
        // The titles set the number of pages in the adapter and the labels of the tabs, so both
        // stay the same length.
        List<String> mTitles = Arrays.asList(getResources().getStringArray(R.array.middle_station));
        mStartStation = (MiddleStation) getIntent().getSerializableExtra("on_station");
        mDepartureStations = (ArrayList<MiddleStation>) getIntent().getSerializableExtra("departure_station");
        mEndStation = (MiddleStation) getIntent().getSerializableExtra("off_station");
        mReturnStations = (ArrayList<MiddleStation>) getIntent().getSerializableExtra("return_station");
        mType = getIntent().getIntExtra("search_type", TYPE_ROUND);
        mMode = getIntent().getIntExtra("key_mode", MODE_EDITABLE);
        // In MODE_UN_EDITABLE the bottom bar keeps whatever visibility the layout gives it.
        if (mMode == MODE_EDITABLE) {
            checkConfirmBtn();
        }
        mAdapter = new MiddleStationAdapter(getSupportFragmentManager(), mTitles);
        mAdapter.setStartStation(mStartStation);
        mAdapter.setEndStation(mEndStation);
        mAdapter.setDepartureStations(mDepartureStations);
        mAdapter.setReturnStations(mReturnStations);
        mAdapter.setMode(mMode);
        mViewPager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(2);

        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSkimOver(true);
        TitleNavigatorAdapter navigatorAdapter = new TitleNavigatorAdapter(mTitles, mViewPager);
        mNavigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // A search type that is neither constant matches neither branch, and the pager and
        // indicator keep their defaults.
        if (mType == TYPE_SINGLE) {
            mViewPager.setCanScroll(false);
            mIndicator.setVisibility(View.GONE);
        }
        if (mType == TYPE_ROUND) {
            mViewPager.setCanScroll(true);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Finishes without calling super and without setResult, so the caller receives RESULT_CANCELED
     * and no edited lists.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        doFinish();
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Middle stations are numbered from 2 on
                if (ValidateUtils.isNotEmptyList(mDepartureStations)) {
                    for (int i = 0; i < mDepartureStations.size(); i++) {
                        mDepartureStations.get(i).serialNum = (i + 2);
                    }
                }
                if (ValidateUtils.isNotEmptyList(mReturnStations)) {
                    for (int i = 0; i < mReturnStations.size(); i++) {
                        mReturnStations.get(i).serialNum = (i + 2);
                    }
                }
                // A list that was never set or supplied goes back as a null extra.
                Intent intent = new Intent();
                intent.putExtra("departure_station", mDepartureStations);
                intent.putExtra("return_station", mReturnStations);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Replaces the return-leg list; the explicit VISIBLE after checkConfirmBtn leaves the bottom
     * bar shown even for an empty list.
     */
    public void setBackAddresses(ArrayList<MiddleStation> stations) {
        mReturnStations = stations;
        checkConfirmBtn();
        mLayoutBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the departure-leg list, with the same bottom-bar behaviour as setBackAddresses.
     */
    public void setGoAddresses(ArrayList<MiddleStation> stations) {
        mDepartureStations = stations;
        checkConfirmBtn();
        mLayoutBottom.setVisibility(View.VISIBLE);
    }

    /**
     * The result reaches the fragment's onActivityResult under request code 400.
     */
    public static void launch(Fragment fragment, MiddleStation startStation, MiddleStation endStation,
                              ArrayList<MiddleStation> departureStations, ArrayList<MiddleStation> returnStations, int searchType, int mode) {
        Intent intent = new Intent(fragment.getActivity(), MiddleStationActivity.class);
        intent.putExtra("on_station", startStation);
        intent.putExtra("off_station", endStation);
        intent.putExtra("departure_station", departureStations);
        intent.putExtra("return_station", returnStations);
        intent.putExtra("search_type", searchType);
        intent.putExtra("key_mode", mode);
        fragment.startActivityForResult(intent, 400);
    }

    /**
     * This variant uses startActivity, so the result set on submit is delivered to no caller.
     */
    public static void launch(Context context, MiddleStation startStation, MiddleStation endStation,
                              ArrayList<MiddleStation> departureStations, ArrayList<MiddleStation> returnStations, int searchType, int mode) {
        Intent intent = new Intent(context, MiddleStationActivity.class);
        intent.putExtra("on_station", startStation);
        intent.putExtra("off_station", endStation);
        intent.putExtra("departure_station", departureStations);
        intent.putExtra("return_station", returnStations);
        intent.putExtra("search_type", searchType);
        intent.putExtra("key_mode", mode);
        context.startActivity(intent);
    }
}
