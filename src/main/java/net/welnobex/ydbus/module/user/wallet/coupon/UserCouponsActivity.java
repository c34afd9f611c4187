/*
 * Hosts the coupon list screen. It wires pull-to-refresh, the adapter and its divider, then sends
 * users who are not logged in to login. Coupons load in onResume while the user is logged in, and
 * after a login returns RESULT_OK. Both presenter callbacks close the progress dialog and stop the
 * refresh spinner. The error path offers a tap-to-retry only when no coupons are shown.
 */
package net.welnobex.ydbus.module.user.wallet.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class UserCouponsActivity extends AppBaseActivity<CouponContract.ICouponView, CouponContract.ICouponPresenter> implements CouponContract.ICouponView {
	public static void launch(Context from) {
		Intent intent = new Intent(from, UserCouponsActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.state_layout)
	StateViewLayout mStateView;

	@BindView(R.id.userCouponsRecyclerView)
	RecyclerView mRecyclerView;

	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	private CouponAdapter mAdapter;
	/**
	 * Starts empty and is later replaced by the adapter's data, so showError checks what is
	 * actually displayed.
	 */
	private List<UserCoupon> mCoupons = new ArrayList<>();

	@Override
	protected int getContentView() {
		return R.layout.activity_user_coupons;
	}

	@Override
	protected Status getCurrentStatus() {
		return Status.STATUS_LOADING;
	}

	@Override
	protected String getPageTitle() {
		return "我的优惠券";
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestBaseInit(mToolbar, getPageTitle());
		initViews();
	}

	protected void initViews() {
		mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh shows a progress dialog, which both onUserCouponsLoaded and showError
				// dismiss.
				showProcessDialog(true);
				mPresenter.loadUserConponsFromServer();
			}
		});

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new CouponAdapter(mCoupons);
		mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_custom_line));
		// The adapter also acts as the divider provider, which supplies the gap size.
		mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mAdapter);


		if (!UserKeeper.getInstance().isLogin()) {
			// The request code must match the check in onActivityResult.
			LoginActivity.launch4Login(this, LoginActivity.REQUEST_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LoginActivity.REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			mPresenter.loadUserConponsFromServer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground. If login has already marked the user as logged
		// in when it returns, this call and onActivityResult may both issue a load.
		if (UserKeeper.getInstance().isLogin()) {
			mPresenter.loadUserConponsFromServer();
		}
	}

	@Override
	protected CouponContract.ICouponPresenter initPresenter() {
		return new CouponPresenter(mLifecycleProvider, getHandler());
	}

	@Override
	public void onUserCouponsLoaded(List<UserCoupon> coupons) {
		dismissProcessDialog();
		ToolBarUtils.stopRefresh(mRefreshLayout);
		mAdapter.resetData(coupons);
		// Keeps mCoupons pointing at the adapter's current list, so later emptiness checks match
		// what the screen shows.
		mCoupons = mAdapter.getData();
	}

	@Override
	public void showError(String msg) {
		// An empty or null message skips the toast but still closes the dialog and stops the
		// refresh.
		if (!TextUtils.isEmpty(msg)) {
			toastMsg(msg);
		}
		dismissProcessDialog();
		ToolBarUtils.stopRefresh(mRefreshLayout);
		// With coupons already on screen only the toast is shown; the retry handler on the error
		// view is attached only when the list is empty.
		if (mCoupons.size() <= 0) {
			mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProcessDialog(true);
					mPresenter.loadUserConponsFromServer();
				}
			});
		}
	}
}
