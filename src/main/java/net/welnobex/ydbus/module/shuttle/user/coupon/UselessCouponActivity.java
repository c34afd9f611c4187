/*
 * Shows the user's unusable coupons. On start it sets up the list with the coupon adapter, shows a
 * progress dialog and asks the presenter for coupons; when results arrive it keeps only the
 * invalid list, tags each entry with item type 3 so the adapter uses its unusable-coupon layout,
 * and replaces the adapter data. The toolbar actions open a redeem-code dialog, toggle a small
 * menu or open the usage-rules web page, and a successful redeem triggers a fresh query. Errors
 * show a toast and make the error view repeat the query.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.H5;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class UselessCouponActivity extends AppBaseActivity<ShuttleCouponContract.IShuttleCouponView,
        ShuttleCouponContract.IShuttleCouponPresenter> implements ShuttleCouponContract.IShuttleCouponView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    //右上角三点
    @BindView(R.id.coupon_three_point_show_ly)
    View mCouponLy;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * The same condition is reused for every query, including retries and the reload after a
     * redeem.
     */
    private ShuttleCouponCondition mCondition = new ShuttleCouponCondition();

    /**
     * Initial backing list for the adapter; later results arrive through resetData instead of this
     * list.
     */
    private List<ShuttleCoupon> mCoupons = new ArrayList<>();
    private ShuttleCouponAdapter mAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UselessCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_user_coupon;
    }

    /**
     * The screen starts in the loading state until the first query answers.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "失效优惠券";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        showProcessDialog(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh is turned off, so reloads after the first query come only from a
        // successful redeem or a tap on the error view.
        mRefreshLayout.setEnabled(false);
        mAdapter = new ShuttleCouponAdapter(mCoupons);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter supplies the divider drawable and size, both of which it leaves empty.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_coupon));
        mRecyclerView.setAdapter(mAdapter);
        // Only the rule link is handled here; other ids reaching this listener do nothing.
        mAdapter.setViewLisent(new ShuttleCouponAdapter.ItemCouponLisen() {
            @Override
            public void itemOnclick(View v, ShuttleCoupon item) {
                int id = v.getId();
                if (id == R.id.item_coupon_use_rule) {
                    // Joins the rules with ';' separators: ["a", "b"] builds ";a;b", which is
                    // shown as "a;b".
                    StringBuilder sb = new StringBuilder();
                    for (String rule : item.useRules) {
                        sb.append(";").append(rule);
                    }
                    // drop the leading separator; an empty rule list gives an empty text
                    DialogUitls.showINoTiceDialog(UselessCouponActivity.this, null, "",
                            sb.length() > 0 ? sb.substring(1, sb.length()) : "");
                }
            }

        });
        mPresenter.queryCoupons(mCondition);
    }

    @OnClick({R.id.coupon_three_point_img, R.id.coupon_exchange, R.id
            .coupon_instructions})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_exchange://优惠券兑换
                // The dialog hands its input view to this callback; its text is sent as the redeem
                // code while a progress dialog covers the wait.
                DialogUitls.showCouponExchangeDialog(UselessCouponActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProcessDialog(true);
                                mPresenter.couponsExchange(((EditText) v).getText()
                                        .toString());
                            }
                        });
                break;
            case R.id.coupon_three_point_img:
                // Each tap flips the three-dot menu between shown and hidden.
                mCouponLy.setVisibility(mCouponLy.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                break;
            case R.id.coupon_instructions://优惠券使用规则
                AppBrowseActivity.launch(this, "使用规则", H5.H5_COUPON_PROTOCOL);
                break;
        }

    }

    @Override
    public void onCouponExchangeSuccess() {
        // Closes the dialog left from the exchange, then opens a new one for the follow-up query
        // so the list picks up the redeemed coupon.
        dismissProcessDialog();
        toastMsg("兑换成功");
        showProcessDialog(true);
        mPresenter.queryCoupons(mCondition);
    }

    /**
     * Left empty because this screen never starts the countdown.
     */
    @Override
    public void showCountDown(Long value) {

    }

    /*优惠券查询返回*/
    @Override
    public void showCouponSuccess(List<ShuttleCoupon> valids,
                                  List<ShuttleCoupon> invalids) {
        // Ends both the progress dialog and any refresh spinner before the list is rebuilt.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        List<ShuttleCoupon> coupons = new ArrayList<>();
        // Only the invalid list is shown on this screen; when it fails the non-empty check, an
        // empty list is passed to resetData.
        if (ValidateUtils.isNotEmptyList(invalids)) {
            for (ShuttleCoupon shuttleCoupon : invalids) {
                // Item type 3 selects the unusable layout and the setUselesCoupon binding in the
                // adapter; the records are changed in place.
                shuttleCoupon.setItemType(3);
            }
            coupons.addAll(invalids);
        }
        mAdapter.resetData(coupons);
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
        // Re-registered on each error; a tap shows the progress dialog and repeats the query with
        // the same condition.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                mPresenter.queryCoupons(mCondition);
            }
        });
    }

    @Override
    protected ShuttleCouponContract.IShuttleCouponPresenter initPresenter() {
        // The presenter gets this screen's lifecycle provider, so its requests stop on ON_DESTROY.
        return new ShuttleCouponPresenter(mLifecycleProvider, getHandler());
    }


}
