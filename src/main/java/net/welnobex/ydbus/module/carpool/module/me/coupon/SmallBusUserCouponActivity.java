/*
 * Shows the logged-in user's coupons for the app's current city. On resume and on pull-to-refresh
 * it calls listUserCoupons. When the presenter answers, showCouponSuccess loads the valid coupons
 * into the adapter, and showError stops the spinner and refresh, toasts the message, and makes the
 * error view retry when nothing has been loaded yet. If the user isn't logged in, the login screen
 * opens from initViews. When the user comes back, onResume loads the list.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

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

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.H5;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;

public class SmallBusUserCouponActivity extends AppBaseActivity<CouponContract.ICouponView, CouponContract.ICouponPresenter>
        implements CouponContract.ICouponView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.userCouponsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    private ShuttleCouponAdapter mAdapter;
    /**
     * Starts empty and is replaced by the adapter's own list after each successful load; showError
     * reads it to decide whether to offer a retry.
     */
    private List<ShuttleCoupon> mCoupons = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SmallBusUserCouponActivity.class));
    }


    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_coupon;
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
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The toolbar's right button opens the coupon rules page in the in-app browser.
        ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "使用规则").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBrowseActivity.launch(SmallBusUserCouponActivity.this, "使用规则", H5.H5_COUPON_PROTOCOL);
            }
        });
        // The loading dialog stays up until showCouponSuccess or showError dismisses it.
        showProcessDialog(true);
        initViews();
    }

    protected void initViews() {
        //设置下拉组件
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing always uses the city current at the moment of the pull, not the city
                // the screen opened with.
                mPresenter.listUserCoupons(App.getInstance().getCurrentCity().cityId);
            }
        });
        //设置列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShuttleCouponAdapter(mCoupons);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_custom_line));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Opens login without finishing this screen, so after login onResume finds the user logged
        // in and loads the list.
        if (!Actions.isLogin()) {
            LoginActivity.launch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only loads when logged in; otherwise the loading dialog stays until a later resume loads
        // the list.
        if (Actions.isLogin()) {
            mPresenter.listUserCoupons(App.getInstance().getCurrentCity().cityId);
        }
    }

    @Override
    public void showCountDown(Long aLong) {

    }

    @Override
    public void showCouponSuccess(List<ShuttleCoupon> validCoupons, List<ShuttleCoupon> inValidCoupons) {

        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();

        // The timer is started once there is at least one valid coupon, but this screen's
        // showCountDown ignores the ticks.
        if (validCoupons.size() > 0) {
            mPresenter.countDown();
        }

        // Only the valid coupons are displayed; the invalid list is not used on this screen.
        mAdapter.resetData(validCoupons);
        // mCoupons is pointed at the adapter's list so that the emptiness check in showError
        // reflects what is shown.
        mCoupons = mAdapter.getData();

    }

    @Override
    protected CouponContract.ICouponPresenter initPresenter() {
        return new CouponPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // The retry click is attached only when the list is empty; with coupons already shown, an
        // error just leaves them in place.
        if (mCoupons.size() <= 0) {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the loading dialog again and repeats the same request for the
                    // current city.
                    showProcessDialog();
                    mPresenter.listUserCoupons(App.getInstance().getCurrentCity().cityId);
                }
            });
        }
    }
}
