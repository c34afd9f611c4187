/*
 * Lists the user's usable shuttle coupons and handles the exchange, usage-rule and overflow-menu
 * actions. initData builds the adapter over mCoupons and wires item clicks, a footer link to
 * UselessCouponActivity and a touch listener that hides the overflow panel. It then asks the
 * presenter to query with mCondition. Results come back through the IShuttleCouponView callbacks:
 * showCouponSuccess fills the list and starts the presenter's countdown, showCountDown redraws the
 * rows, and a successful exchange triggers a fresh query. The process dialog opened before each
 * presenter call is closed in the success and error callbacks.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.H5;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

public class ShuttleCouponActivity extends AppBaseActivity<ShuttleCouponContract.IShuttleCouponView, ShuttleCouponContract.IShuttleCouponPresenter> implements ShuttleCouponContract.IShuttleCouponView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.coupon_three_point_show_ly)
    View mCouponLy;
    /**
     * Passed unchanged to both queryCoupons calls, the first load in initData and the reload after
     * an exchange.
     */
    private ShuttleCouponCondition mCondition = new ShuttleCouponCondition();
    private ShuttleCouponAdapter mAdapter;
    /**
     * Only the initial backing list for the adapter; later results replace the data through
     * resetData.
     */
    private List<ShuttleCoupon> mCoupons = new ArrayList<>();


    public static void launch(Context context) {
        Intent intent = new Intent(context, ShuttleCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_user_coupon;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected ShuttleCouponContract.IShuttleCouponPresenter initPresenter() {
        return new ShuttleCouponPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "优惠券";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        showProcessDialog(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh is switched off, so the list reloads only on start and after an
        // exchange.
        mRefreshLayout.setEnabled(false);
        mAdapter = new ShuttleCouponAdapter(mCoupons);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_coupon));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setViewLisent(new ShuttleCouponAdapter.ItemCouponLisen() {
            @Override
            public void itemOnclick(View view, ShuttleCoupon coupon) {
                switch (view.getId()) {
                    case R.id.item_coupon_use_rule:
                        // Each rule is prefixed with ';'. For rules [A, B] the builder holds
                        // ";A;B" and the dialog shows "A;B". An empty rule list gives an empty
                        // message.
                        StringBuilder rule = new StringBuilder();
                        for (String r : coupon.useRules) {
                            rule.append(";" + r);
                        }
                        // drop the leading separator
                        DialogUitls.showINoTiceDialog(ShuttleCouponActivity.this, null, "", rule.length() > 0 ? rule.substring(1, rule.length()) : "");
                        break;
                    case R.id.item_coupon_gotouse:
                        // Posts a TYPE_SWITCH_HOME_TYPE event with the coupon's product type on
                        // the default EventBus, then closes this page.
                        EventBus.getDefault().post(new EventType(EventType.TYPE_SWITCH_HOME_TYPE, coupon.productType));
                        finish();
                        break;
                }
            }
        });

        // Any touch-down on the list hides an open overflow panel. Returning false leaves
        // scrolling and item clicks to the list.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCouponLy.getVisibility() == View.VISIBLE) {
                        mCouponLy.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // The footer is added after the adapter and empty view are set, and it opens
        // UselessCouponActivity.
        View footView = LayoutInflater.from(this).inflate(R.layout.list_item_shuttle_coupon_foot, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UselessCouponActivity.launch(ShuttleCouponActivity.this);
            }
        });
        mAdapter.addFooterView(footView);
        mPresenter.queryCoupons(mCondition);
    }

    @OnClick({R.id.coupon_instructions, R.id.coupon_exchange, R.id.coupon_three_point_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_three_point_img:
                // Toggles the overflow panel between GONE and VISIBLE.
                mCouponLy.setVisibility(mCouponLy.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.coupon_exchange:
                DialogUitls.showCouponExchangeDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback casts the view it is given to EditText and sends its text
                        // as the exchange code.
                        showProcessDialog(true);
                        mPresenter.couponsExchange(((EditText) view).getText().toString());
                    }
                });
                break;
            case R.id.coupon_instructions:
                AppBrowseActivity.launch(this, "使用规则", H5.H5_COUPON_PROTOCOL);
                break;
        }
    }

    /**
     * Closes the exchange spinner, then opens a new one for the reload so the list reflects the
     * exchange.
     */
    @Override
    public void onCouponExchangeSuccess() {
        dismissProcessDialog();
        toastMsg("兑换成功");
        showProcessDialog(true);
        mPresenter.queryCoupons(mCondition);
    }

    /**
     * Rebinds every row on each call.
     */
    @Override
    public void showCountDown(Long time) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only validCoupons are listed, and the first is flagged isFirst for the adapter. With no
     * valid coupons the list is reset to empty, which leaves the empty view set in initData, and
     * no countdown is started.
     */
    @Override
    public void showCouponSuccess(List<ShuttleCoupon> validCoupons, List<ShuttleCoupon> invalidCoupons) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        List<ShuttleCoupon> list = new ArrayList<>();
        if (ValidateUtils.isNotEmptyList(validCoupons)) {
            list.addAll(validCoupons);
        }
        if (list.size() > 0) {
            list.get(0).isFirst = true;
        }
        mAdapter.resetData(list);
        if (list.size() > 0) {
            mPresenter.countDown();
        }
    }

    /**
     * Closes the dialog for both a failed query and a failed exchange.
     */
    @Override
    public void showError(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
    }

}
