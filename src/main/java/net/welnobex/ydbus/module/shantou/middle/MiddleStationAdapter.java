/*
 * Supplies the pages of the middle-station pager. Page 0 is the departure leg and page 1 the
 * return leg, each built as a new fragment whose arguments carry the stations and mode held here.
 * The setters have to run before the pager first requests items, because getItem reads the fields
 * when it builds a fragment, and FragmentPagerAdapter calls getItem only for pages it has no
 * fragment for.
 */
package net.welnobex.ydbus.module.shantou.middle;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.module.shantou.middle.fragment.BackStationFragment;
import net.welnobex.ydbus.module.shantou.middle.fragment.GoStationFragment;

public class MiddleStationAdapter extends FragmentPagerAdapter {

    /**
     * The titles decide the page count; null gives zero pages.
     */
    private List<String> mTitles;

    private MiddleStation startStation;
    private MiddleStation endStation;

    private ArrayList<MiddleStation> departureStations;
    private ArrayList<MiddleStation> returnStations;

    /**
     * Stays 0, neither mode constant, if setMode is never called.
     */
    private int mode;

    public MiddleStationAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle;
        switch (position) {
            case 0:
                fragment = new GoStationFragment();
                bundle = new Bundle();
                // The argument keys match the activity's intent extras, and both fragments receive
                // both lists.
                bundle.putSerializable("on_station", startStation);
                bundle.putSerializable("off_station", endStation);
                bundle.putSerializable("departure_station", departureStations);
                bundle.putSerializable("return_station", returnStations);
                bundle.putInt("key_mode", mode);
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                // The return trip swaps start and end
                fragment = new BackStationFragment();
                bundle = new Bundle();
                bundle.putSerializable("on_station", endStation);
                bundle.putSerializable("off_station", startStation);
                bundle.putSerializable("departure_station", departureStations);
                bundle.putSerializable("return_station", returnStations);
                bundle.putInt("key_mode", mode);
                fragment.setArguments(bundle);
                return fragment;
        }
        // Any position past 1, reachable only with more than two titles, gets a GoStationFragment
        // without arguments.
        return new GoStationFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getCount reports zero pages for null titles, so this is only reached with a non-null
        // list.
        return mTitles.get(position);
    }

    public void setStartStation(MiddleStation startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(MiddleStation endStation) {
        this.endStation = endStation;
    }

    public void setDepartureStations(ArrayList<MiddleStation> departureStations) {
        this.departureStations = departureStations;
    }

    public void setReturnStations(ArrayList<MiddleStation> returnStations) {
        this.returnStations = returnStations;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
