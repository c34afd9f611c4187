/*
 * Shows the favorite bus lines of one of three favorite types, chosen with three tab TextViews. A
 * tab click is throttled and delivered through the activity handler to selectTab. selectTab marks
 * the tab, stores the type in currentType and asks the presenter for lines of that type. The
 * presenter answers through onBusLineLoaded, which either fills the adapter or switches the
 * StateView. Changing a row's type saves it and reloads currentType, and views must be bound in
 * onCreate before initView wires them.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ElecFavoriteAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ELecFavoritePresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecFavoriteView;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.StateView;

@Deprecated
public class ElecFavoriteActivity extends BaseMvpActivity<ELecFavoritePresenter> implements ElecFavoriteView {

	@BindView(R.id.favorite_tv_normal)
	TextView mFavoriteTvNormal;
	@BindView(R.id.favorite_tv_company)
	TextView mFavoriteTvCompany;
	@BindView(R.id.favorite_tv_home)
	TextView mFavoriteTvHome;
	@BindView(R.id.favorite_rv)
	RecyclerView mFavoriteRv;
	@BindView(R.id.favorite_state_view)
	StateView mFavoriteStateView;


	private ElecFavoriteAdapter mFavoriteAdapter;

	/**
	 * Sets up the list, its one-pixel #cccccc dividers, the row clicks and the three tab streams.
	 * It reads bound views, so it must run after ButterKnife.bind.
	 */
	private void initView() {
		mFavoriteRv.setLayoutManager(new LinearLayoutManager(this));
		mFavoriteRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
				.color(Color.parseColor("#cccccc"))
				.size(1)
				.build());
		mFavoriteAdapter = new ElecFavoriteAdapter();
		mFavoriteAdapter.setOnItemClickListener(new ElecFavoriteAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BusLineDetail line) {
				// A null row, or one with an empty direction or line id, is ignored instead of
				// opening the line page.
				if (line != null
						&& ValidateUtils.isNotEmptyText(line.direction)
						&& ValidateUtils.isNotEmptyText(line.lineId)) {
					ElecLineNewActivity.launch(ElecFavoriteActivity.this, line);
				}
			}

			@Override
			public void onItemTypeClick(final BusLineDetail detail) {
				// The dialog opens on the row's current type. A new choice is written into the row
				// and saved, and then the current tab is reloaded so the list reflects the new
				// type.
				DialogUitls.showChangeFavoirteDialog(ElecFavoriteActivity.this, new DialogUitls.OnTypeSelectListener() {
					@Override
					public void onTypeChange(int type) {
						detail.favoriteType = type;
						getPresenter().saveType(detail);
						getPresenter().loadFavoriteLine(currentType);
					}
				}, detail.favoriteType);
			}
		});
		mFavoriteRv.setAdapter(mFavoriteAdapter);
		// throttleFirst passes the first tap and drops the others within 500 ms. Taps at 0 and 300
		// ms give one selectTab(1), and a tap at 600 ms gives another. Errors are consumed with no
		// action.
		RxView.clicks(mFavoriteTvNormal)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object aVoid) {
						selectTab(1);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
					}
				});
		RxView.clicks(mFavoriteTvHome)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) throws Exception {
						selectTab(2);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
					}
				});
		RxView.clicks(mFavoriteTvCompany)
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) throws Exception {
						selectTab(3);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
					}
				});
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, ElecFavoriteActivity.class));
	}

	/**
	 * Type of the selected tab. It is 0 until selectTab first runs, and it is read by the type
	 * dialog and by onResume to reload the same type.
	 */
	int currentType;

	/**
	 * Clears all three tabs, then selects one: 1 selects Normal, 2 Home, 3 Company, and any other
	 * value selects Normal. The given type, not the tab, is stored and loaded, so selectTab(5)
	 * highlights Normal but requests type 5.
	 */
	private void selectTab(int type) {
		mFavoriteTvCompany.setSelected(false);
		mFavoriteTvHome.setSelected(false);
		mFavoriteTvNormal.setSelected(false);
		switch (type) {
			case 1:
				mFavoriteTvNormal.setSelected(true);
				break;
			case 3:
				mFavoriteTvCompany.setSelected(true);
				break;
			case 2:
				mFavoriteTvHome.setSelected(true);
				break;
			default:
				mFavoriteTvNormal.setSelected(true);
				break;
		}
		currentType = type;
		getPresenter().loadFavoriteLine(type);
	}


	@Override
	public void onBusLineLoaded(List<BusLineDetail> result) {
		// An empty result only switches the StateView to state 2, and the adapter keeps whatever
		// rows it already had.
		if (ValidateUtils.isEmptyList(result)) {
			mFavoriteStateView.setViewState(2);
		} else {
			mFavoriteStateView.setViewState(0);
			mFavoriteAdapter.setBusLineDetails(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elec_favorite);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and onStart, so the first load is for type 1.
		selectTab(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the selected type on each resume, so returning from a line page shows later
		// changes. On first start this follows the load already made in onPostCreate.
		getPresenter().loadFavoriteLine(currentType);
	}

	@androidx.annotation.NonNull
	@Override
	public ELecFavoritePresenter createPresenter() {
		// The presenter is built with the base class's lifecycle provider and this activity's
		// handler.
		return new ELecFavoritePresenter(mLifecycleProvider, getHandler());
	}
}
