/*
 * Lets the user pick a coupon for an order. On every resume it asks the presenter for the usable
 * coupons for the line, order and total taken from the launching intent, and marks the coupon
 * whose id matches the one passed in. Tapping an unmarked coupon returns it at once as the result.
 * Tapping the marked one unmarks it, and leaving with back then returns whichever coupon is still
 * marked, or a cancelled result if none is. A load failure shows an error view with retry only
 * while nothing has been listed yet.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 选择使用的优惠券
 */

public class SelectUserCouponActivity extends
        AppBaseActivity<SelectCouponContract.ISelectCouponView, SelectCouponContract.ISelectCouponPresenter>
        implements SelectCouponContract.ISelectCouponView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.select_user_coupon_recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;

    /**
     * mUserCoupons is the list handed to the adapter; item clicks, getSelected and the error path
     * read it by position or by size.
     */
    private SelectCouponAdapter mAdapter;
    private List<UserCoupon> mUserCoupons = new ArrayList<>();
    private String lineId;
    private String orderId;
    private double totalPrice;
    /**
     * Id of the coupon the caller already applied; when it is null or empty, no coupon is
     * pre-marked.
     */
    private String mCurrentCouponId;

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected SelectCouponContract.ISelectCouponPresenter initPresenter() {
        return new SelectUserCouponPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView titleText = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        ToolBarUtils.updateTitleText(titleText);
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The loading view stays up until one of the presenter callbacks switches it to the normal
        // or error status.
        mStateViewLayout.switchStatus(Status.STATUS_LOADING);

        // These extras come from the caller; totalPrice falls back to 0.0 when absent and then
        // reaches the presenter as "0.0".
        lineId = getIntent().getStringExtra("extra_user_order_line_id");
        orderId = getIntent().getStringExtra("extra_user_order_id");
        totalPrice = getIntent().getDoubleExtra("extra_user_order_total_price", 0.00);
        mCurrentCouponId = getIntent().getStringExtra("extra_payacitvity_currentcoupon_id");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectCouponAdapter(mUserCoupons);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this empty view with the no-coupons text and icon when it has no rows.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_coupons));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen reloads the coupons; the price
        // is sent as text, so 12.5 becomes "12.5".
        mPresenter.listCanUseCoupon(lineId, orderId, String.valueOf(totalPrice));
    }


    @Override
    public void onItemClick(View view, int position) {
        // A tap on the marked coupon only unmarks it and redraws that row, and the screen stays
        // open. A tap on any other coupon returns it as RESULT_OK under extra_user_coupon_json and
        // closes the screen.
        UserCoupon userCoupon = mUserCoupons.get(position);
        if (userCoupon.isSelected) {
            userCoupon.isSelected = false;
            mAdapter.notifyItemChanged(position);
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_user_coupon_json", userCoupon);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onUserCouponsGotSuccess(List<UserCoupon> list) {
        mStateViewLayout.switchStatus(Status.STATUS_NORMAL);
        if (list.size() > 0) {
            for (UserCoupon coupon : list) {
                // Only the first coupon whose id equals mCurrentCouponId is marked before the loop
                // stops; with an empty id the loop marks nothing.
                if (!TextUtils.isEmpty(mCurrentCouponId) && coupon.userCouponId.equals(mCurrentCouponId)) {
                    coupon.isSelected = true;
                    break;
                }
            }
        }
        mAdapter.resetData(list);
    }

    /**
     * Returns the first marked coupon, or null when none is marked, for example after the user
     * unmarked the preselected one.
     */
    public UserCoupon getSelected() {
        for (UserCoupon coupon : mUserCoupons) {
            if (coupon.isSelected) {
                return coupon;
            }
        }
        return null;
    }

    @Override
    public void onUserCouponsGotError(String msg) {
        toastMsg(msg);
        // Only an empty list switches to the error view, whose click shows loading and repeats the
        // same request. When coupons are already listed, they stay on screen and the toast alone
        // reports the failure.
        if (this.mUserCoupons.size() == 0) {
            mStateViewLayout.switchStatus(Status.STATUS_ERROR);
            mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStateViewLayout.switchStatus(Status.STATUS_LOADING);
                    mPresenter.listCanUseCoupon(lineId, orderId, String.valueOf(totalPrice));
                }
            });
        } else {
            mStateViewLayout.switchStatus(Status.STATUS_NORMAL);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the marked coupon as RESULT_OK, so a preselected coupon is kept, and sends
        // RESULT_CANCELED if the user unmarked it. setResult runs before super.onBackPressed so
        // the result is in place when the screen closes.
        if (getSelected() != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_user_coupon_json", getSelected());
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_select_user_coupons;
    }

    @Override
    protected String getPageTitle() {
        return "选择优惠券";
    }
}
