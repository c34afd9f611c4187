/*
 * Hosts either the nearby map or the home list in one FrameLayout, picked by the map-mode flag
 * stored in ElecPreferences, and offers three throttled buttons: toggle mode, open search, open
 * favorites. onViewCreated wires the buttons and then calls showChildFragment, which sets the
 * toggle's label and icon and swaps in the matching child. Toggling flips the stored flag and runs
 * reloadContent, which posts a change event, swaps the child, forces the transaction to run and
 * refreshes. refresh and stopRefresh are forwarded to the child in the container when it is a
 * SearchBaseFragment.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.AppEventBus;
import net.welnobex.ydbus.bus.event.ChildFragmentChangedEvent;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.ElecFavoriteActivity;
import net.welnobex.ydbus.module.elecboard.ElecSearchActivity;
import net.welnobex.ydbus.util.ElecPreferences;

public class ElecContainerFragment extends SearchBaseFragment {

	@Bind(R.id.elec_container_tv_change)
	TextView        mElecContainerTvChange;
	@Bind(R.id.elec_container_tv_search)
	TextView        mElecContainerTvSearch;
	@Bind(R.id.elec_container_tv_favoirte)
	TextView        mElecContainerTvFavoirte;
	@Bind(R.id.elec_container_fl)
	FrameLayout     mElecContainerFl;

	@Override
	protected BasePresenter createPresenter() {
		// Returns null: the container loads nothing itself and only forwards refresh calls to its
		// child.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_elec_container, container, false);
		// Binding happens here, before onViewCreated reads the bound TextViews.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// throttleFirst keeps only the first click in each 1000 ms window, so a double tap flips
		// the mode once instead of flipping it straight back.
		com.jakewharton.rxbinding.view.RxView.clicks(mElecContainerTvChange).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Void aVoid) {
						ElecPreferences preferences = ElecPreferences.getInstance(getContext());
						// Inverts the stored flag; for example false becomes true, so
						// showChildFragment then picks ElecNearMapFragment.
						preferences.setMapMode(!preferences.isMapMode());
						//刷新当前Fragment
						reloadContent();
					}
				});

		// With a 500 ms window, a second tap within half a second of the first is dropped and the
		// activity is started once.
		com.jakewharton.rxbinding.view.RxView.clicks(mElecContainerTvSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Void aVoid) {
						ElecSearchActivity.launch((Context) getActivity());
					}
				});

		com.jakewharton.rxbinding.view.RxView.clicks(mElecContainerTvFavoirte).throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Void aVoid) {
						ElecFavoriteActivity.start(getActivity());
					}
				});
		// Runs after the listeners are set, so the first child and the button label match the
		// stored mode.
		showChildFragment();
	}

	private void showChildFragment(){
		// When isMapMode is true the map child is shown and the button offers the list (list icon
		// and text); when false the home list is shown and the button offers the map.
		boolean isList = ElecPreferences.getInstance(getContext()).isMapMode();
		Drawable drawable;
		String btnText;
		if (isList) {
			drawable = getResources().getDrawable(R.mipmap.icon_elec_list_blue);
			btnText = getResources().getString(R.string.list);
		} else {
			drawable = getResources().getDrawable(R.mipmap.icon_elec_map_blue);
			btnText = getResources().getString(R.string.map);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
		// size here; with empty bounds the icon would not be drawn.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mElecContainerTvChange.setText(btnText);
		mElecContainerTvChange.setCompoundDrawables(null, drawable, null, null);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// replace creates a new child on every call, so the previous child and its loaded data are
		// dropped.
		ft.replace(R.id.elec_container_fl, (isList ? new ElecNearMapFragment() : new ElecHomeFragment()));
		// commitAllowingStateLoss lets the swap go through even after the host's state has been
		// saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * The empty body skips the superclass handling of visibility hints.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void reloadContent(){
		AppEventBus.getInstance().post(new ChildFragmentChangedEvent());
		showChildFragment();
		// Commits run asynchronously; executing them now lets refresh find the new child by id
		// rather than the one just replaced.
		getChildFragmentManager().executePendingTransactions();
		refresh();
	}
	@Override
	public void refresh() {
		super.refresh();
		// Looks up whatever child currently fills the container; a null child or one of another
		// type is skipped.
		Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.elec_container_fl);
		if(childFragment instanceof SearchBaseFragment){
			((SearchBaseFragment)childFragment).refresh();
		}
	}

	@Override
	public void stopRefresh() {
		super.stopRefresh();
		Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.elec_container_fl);
		if(childFragment instanceof SearchBaseFragment){
			((SearchBaseFragment)childFragment).stopRefresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the four view fields through the generated binder.
		ButterKnife.unbind(this);
	}

}
