/*
 * Runs the long-line screen: start and end address pickers, a route search, and a tab pager with
 * one page per city. The presenter's city list fills mTitles, but the pager is built from it only
 * inside onLocationChanged, once titles exist, and deactivateGode is then called. Location fixes
 * also fill in the start address when none has been picked. Picked addresses come back through
 * onActivityResult, and a search opens the result screen once both ends are set.
 */
package net.welnobex.ydbus.module.longline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.longline.search.LonglineSearchActivity;
import net.welnobex.ydbus.module.longline.search.LonglineSearchResultActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LonglineFragment extends AppLocationFragment<LonelineContract.ILonelineView,LonelineContract.ILonelinePresenter> implements LonelineContract.ILonelineView {
	/**
	 * Request codes that tell onActivityResult which side the picked address belongs to.
	 */
	private static final int REQUEST_START_LOCATION = 100;
	private static final int REQUEST_END_LOCATION = 200;
	@BindView(R.id.state_layout) StateViewLayout mStateViewLayout;
	@BindView(R.id.start_location) TextView mStartLocationView;
	@BindView(R.id.end_location) TextView mEndLocationView;
	@BindView(R.id.long_line_tab) TabLayout longLineTab;
	@BindView(R.id.long_line_viewpager) ViewPager longLineViewpager;
	private LonglineAdapter mPagerAdapter;

	/**
	 * Latest located position, passed to both pickers; null before any fix or after a null fix.
	 */
	private LocationInfo mStartLocationInfo;
	private Address mStartAddress;
	private Address mEndAddress;
	/**
	 * Shared by reference with the adapter, so clearing and refilling this list changes the
	 * pager's data in place.
	 */
	private List<String> mTitles = new ArrayList<>();
	private boolean mIsFirstQuery = true;
	/**
	 * Coordinates of the latest fix, handed to the adapter when it is created.
	 */
	private LatLng latLng;


	/**
	 * Calls activateGode through refresh; the error view's retry click uses it.
	 */
	static void refreshFragment(LonglineFragment fragment){
		fragment.refresh();
	}

	private void refresh() {
		activateGode();
	}

	/**
	 * Checks both ends first: with both missing, only the start missing, or only the end missing,
	 * a matching toast is shown and nothing launches, so the result screen only gets two non-null
	 * addresses.
	 */
	private void search() {
		if (mStartAddress == null && mEndAddress == null){
			ToastUtils.showToastCenter(mActivity,"请输入出发点/目的地位置");
			return;
		}
		if (mStartAddress == null){
			ToastUtils.showToastCenter(mActivity,"请输入您出发的位置");
			return;
		}
		if (mEndAddress == null){
			ToastUtils.showToastCenter(mActivity,"请输入您想去的位置");
			return;
		}
		// Each Address is turned into a LocationInfo, with district becoming the description, as
		// the result screen's launch takes LocationInfo objects.
		LocationInfo startLocationInfo = new LocationInfo();
		startLocationInfo.latitude = mStartAddress.lat;
		startLocationInfo.longitude = mStartAddress.lng;
		startLocationInfo.locationName = mStartAddress.name;
		startLocationInfo.locationDesc = mStartAddress.district;

		LocationInfo endLocationInfo = new LocationInfo();
		endLocationInfo.latitude = mEndAddress.lat;
		endLocationInfo.longitude = mEndAddress.lng;
		endLocationInfo.locationName = mEndAddress.name;
		endLocationInfo.locationDesc = mEndAddress.district;

		LonglineSearchResultActivity.launch(getActivity(), startLocationInfo, endLocationInfo);
	}

	/**
	 * Stores the address and updates the label; null clears the selected state and shows the
	 * destination placeholder.
	 */
	private void setEndLocationView(Address endLocation) {
		mEndAddress = endLocation;
		if (mEndAddress != null){
			mEndLocationView.setSelected(true);
			mEndLocationView.setText(mEndAddress.name);
		}else {
			mEndLocationView.setSelected(false);
			mEndLocationView.setText("搜索目的地、线路");
		}
	}

	private void setStartLocationView(Address startLocation) {
		mStartAddress = startLocation;
		if (mStartAddress != null){
			mStartLocationView.setSelected(true);
			mStartLocationView.setText(mStartAddress.name);
		}else {
			mStartLocationView.setSelected(false);
			mStartLocationView.setText("搜索出发地、线路");
		}
	}

	/**
	 * Swaps start and end by building new Address objects from each; a null side stays null on the
	 * other label, which then shows its placeholder.
	 */
	private void switchAddress() {
		Address start = mEndAddress != null ? new Address(mEndAddress) : null;
		Address end = mStartAddress != null ? new Address(mStartAddress) : null;
		setStartLocationView(start);
		setEndLocationView(end);
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_long_line;
	}

	@Override
	protected Status getCurrentStatus() {
		return Status.STATUS_NORMAL;
	}

	@Override
	protected String getPageTitle() {
		return "长途线";
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected LonelineContract.ILonelinePresenter initPresenter() {
		return new LonelinePresenter(mLifecycleProvider,getHandler());
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Labels are set from the current fields, showing placeholders when they are null.
		setStartLocationView(mStartAddress);
		setEndLocationView(mEndAddress);
		longLineTab.setupWithViewPager(longLineViewpager);
		// Selected tabs get the bold style and unselected tabs the normal one; a custom text view
		// is inflated on first use so the style can be applied, and the tab colours are set again
		// afterwards because setTextAppearance replaces the text colour.
		longLineTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getCustomView() == null) {
					tab.setCustomView(R.layout.custom_tab_layout_text);
				}
				TextView text = tab.getCustomView().findViewById(android.R.id.text1);
				if (getActivity() != null) {
					text.setTextAppearance(getActivity(), R.style.LonglineTabLayoutStyleBold);
				}
				if (longLineTab != null) {
					text.setTextColor(longLineTab.getTabTextColors());
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (tab.getCustomView() == null) {
					tab.setCustomView(R.layout.custom_tab_layout_text);
				}
				TextView text = tab.getCustomView().findViewById(android.R.id.text1);
				if (getActivity() != null) {
					text.setTextAppearance(getActivity(), R.style.LonglineTabLayoutStyle);
				}
				if (longLineTab != null) {
					text.setTextColor(longLineTab.getTabTextColors());
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Keeps up to three pages on each side of the current one alive instead of recreating
		// them.
		longLineViewpager.setOffscreenPageLimit(3);
		// Starts the city list request; its result only fills mTitles, and the pager is built
		// later when a location arrives.
		mPresenter.getLonglineCityList();
	}

	@Override
	protected void lazyInitView(View view) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; the picked Address comes in the "data" extra, and a null
		// value clears that side. After either side is set, search runs at once if both ends are
		// present.
		if (resultCode == Activity.RESULT_OK) {
			Address address = (Address) data.getSerializableExtra("data");
			if (requestCode == REQUEST_START_LOCATION) {
				setStartLocationView(address);
				if (mStartAddress != null && mEndAddress != null){
					search();
				}
			}

			if (requestCode == REQUEST_END_LOCATION) {
				setEndLocationView(address);
				if (mStartAddress != null && mEndAddress != null){
					search();
				}
			}

		}
	}

	@OnClick({R.id.start_location, R.id.end_location, R.id.search_switch, R.id.route_search})
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.start_location:
				// Both pickers receive the current located position, whichever side is being
				// chosen.
				LonglineSearchActivity.launch(this, mStartLocationInfo, REQUEST_START_LOCATION);
				break;
			case R.id.end_location:
				LonglineSearchActivity.launch(this, mStartLocationInfo, REQUEST_END_LOCATION);
				break;
			case R.id.search_switch:
				switchAddress();
				break;
			case R.id.route_search:
				search();
				break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes that arrive while the fragment is not added are ignored, since its views and child
		// fragment manager can't be used then.
		if (!isAdded()) {
			return;
		}
		// A null fix clears the located position but keeps any start address already chosen.
		if (aMapLocation == null){
			mStartLocationInfo = null;
			return;
		}else {
			latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
		}

		// The display name falls back from the POI name to the street and then to the city; for
		// example, a fix with no POI but a street is named by its street.
		mStartLocationInfo = new LocationInfo();

		//处理POI为空的情况
		if (ValidateUtils.isNotEmptyText(aMapLocation.getPoiName())) {
			mStartLocationInfo.locationName = aMapLocation.getPoiName();
		} else {
			String street = aMapLocation.getStreet();
			if (ValidateUtils.isNotEmptyText(street)) {
				mStartLocationInfo.locationName = street;
			} else {
				mStartLocationInfo.locationName = aMapLocation.getCity();
			}
		}

		mStartLocationInfo.locationDesc = aMapLocation.getAddress();
		mStartLocationInfo.latitude = aMapLocation.getLatitude();
		mStartLocationInfo.longitude = aMapLocation.getLongitude();

		// Fills the start only when none is set, labelling it as the user's position with the name
		// in brackets when known; a start the user already picked is left as it is.
		if (mStartAddress == null) {
			mStartAddress = new Address();
			mStartAddress.name = mStartLocationInfo.locationName;
			mStartAddress.district = mStartLocationInfo.locationDesc;
			mStartAddress.lat = mStartLocationInfo.latitude;
			mStartAddress.lng = mStartLocationInfo.longitude;
			if (TextUtils.isEmpty(mStartAddress.name)) {
				mStartAddress.locationName = "我的位置";
			} else {
				mStartAddress.locationName = "我的位置(" + mStartAddress.name + ")";
			}
			// The label can be unbound when the fix arrives while no view exists.
			if (mStartLocationView != null) {
				mStartLocationView.setSelected(true);
				mStartLocationView.setText(mStartAddress.locationName);
			}

		}
		// With no titles yet, deactivateGode is skipped and this block runs again on any later
		// fix.
		if (mTitles.size() > 0) {
			if (mPagerAdapter == null) {
				// The adapter shares mTitles but captures latLng only here, so later
				// notifyDataSetChanged calls keep this first latLng.
				mPagerAdapter = new LonglineAdapter(getChildFragmentManager(),mTitles,latLng);
				longLineViewpager.setAdapter(mPagerAdapter);
			} else {
				mPagerAdapter.notifyDataSetChanged();
			}
			deactivateGode();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Location is requested every time the fragment starts, through the base class check.
		requestLocationWithCheck();

	}

	@Override
	protected void requestLocation() {
		super.requestLocation();
		// activateGode is posted through the fragment's handler instead of being called inline.
		getHandler().sendAction(new Runnable() {
			@Override
			public void run() {
				activateGode();
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	@Override
	public void showError(String error) {
		ToastUtils.showToastCenter(mActivity,error);
		dismissProcessDialog();
		// Sets a retry action on the error view that shows a progress dialog and calls refresh.
		if (mIsFirstQuery) {
			mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProcessDialog();
					refreshFragment(LonglineFragment.this);
				}
			});
			mIsFirstQuery = true;
		}
	}

	@Override
	public void showLonglineCityListSuccess(List<String> cityList) {
		dismissProcessDialog();
		// Replaces the titles in place so the adapter, which holds this same list, sees the new
		// cities on its next refresh.
		mTitles.clear();
		mTitles.addAll(cityList);
	}


}
