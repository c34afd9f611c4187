/*
 * Lets a logged-in user pick at most one coupon for a carpool match and posts that choice back
 * through EventBus. initData fills a CouponCondition from the Match and order type in the
 * launching intent. onResume sends that condition to the presenter each time the screen resumes
 * while logged in, and the presenter answers through showCouponSuccess or showError.
 * showCouponSuccess sorts the coupons into a usable group and an unusable group and keeps the
 * previous selection if it is still usable. mCurrenCoupon, set by item taps, drives the bottom bar
 * and is the value the OK button posts.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.SelectCouponAdapter;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 拼车选择优惠券
 */
public class UserSelectCouponActivity extends AppBaseActivity<CouponContract.ICouponView, CouponContract.ICouponPresenter> implements CouponContract.ICouponView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Same as the three-argument launch with order type 0.
     */
    public static void launch(Context context, Match match) {
        launch(context, match, 0);
    }

    @BindView(R.id.userCouponsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_coupon_unit)
    TextView tvCouponUnit;
    @BindView(R.id.tv_coupon_unit2)
    TextView tvCouponUnit2;
    @BindView(R.id.tv_coupon_count)
    TextView tvCouponType;
    @BindView(R.id.coupon_bottom_layout)
    View bottomCouponLy;

    @BindView(R.id.line_bottom)
    View bottomLine;

    private SelectCouponAdapter mAdapter;
    /**
     * Replaced with the adapter's own list after each load, so positions passed to onItemClick
     * index the rows on screen.
     */
    private List<ShuttleCoupon> mCoupons = new ArrayList<>();
    private Match mMatch;
    /**
     * Built once in initData and reused unchanged for every load.
     */
    private CouponCondition mCondition = new CouponCondition();

    /**
     * The selected coupon, or null when none is selected. Only usable coupons are ever stored
     * here.
     */
    private ShuttleCoupon mCurrenCoupon;

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_coupon;
    }

    @Override
    protected String getPageTitle() {
        return "选择优惠券";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The dialog is dismissed by whichever of showCouponSuccess or showError runs first.
        showProcessDialog(true);
        initViews();
        // The intent must carry a Match under "data", as launch puts it there, because mMatch is
        // dereferenced on the next lines.
        mMatch = (Match) getIntent().getSerializableExtra("data");
        mCondition.orderType = getIntent().getIntExtra("type", 0);
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.bizType = mMatch.bizType;
        mCondition.isV2 = mMatch.isV2;
        mCondition.cityId = mMatch.cityId;
        mCondition.ticketPrice = mMatch.ticketPrice;

        // Uses the boarding station's coordinates when the match has one, otherwise the app's
        // current location.
        mCondition.mLatLng = mMatch.onStation == null ? App.getInstance().getLatLng() : new LatLng(mMatch.onStation.lat, mMatch.onStation.lng);
        if (mMatch.onStation != null) {
            mCondition.setStartStationId(mMatch.onStation.stationId);
        }
    }

    protected void initViews() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always uses listUsableCoupons, even when onResume would pick the city variant.
                // Because of the next line, the swipe gesture is off, so this runs only if
                // refreshing is enabled elsewhere.
                mPresenter.listUsableCoupons(mCondition);
            }
        });
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectCouponAdapter(mCoupons);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_coupon));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        // Opens login without finishing. onResume then skips loading until the user is logged in,
        // and it loads once this screen resumes after a successful login.
        if (!Actions.isLogin()) {
            LoginActivity.launch(this);
        }

        mAdapter.setViewLisent(new ShuttleCouponAdapter.ItemCouponLisen() {
            @Override
            public void itemOnclick(View v, ShuttleCoupon shuttleCoupon) {
                if (v.getId() == R.id.item_coupon_use_rule) {
                    StringBuilder  stringBuilder= new StringBuilder();
                    // Each rule is prefixed with "；" and the first separator is cut off below. For
                    // example, rules A and B give "；A；B", which is shown as "A；B". With no rules
                    // an empty text is shown.
                    for (String str : shuttleCoupon.useRules) {
                        stringBuilder.append("；").append(str);
                    }
                     DialogUitls.showINoTiceDialog(UserSelectCouponActivity.this, null, "",stringBuilder.length() > 0 ? stringBuilder.substring(1,stringBuilder.length()) : "");
                }
            }
        });
    }

    @Override
    protected Status getCurrentStatus() {
        // Always reports the loading status.
        return Status.STATUS_LOADING;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Leaves without posting an event, so the caller gets no coupon from a back press. Only
        // the OK button sends a result.
        executeFinish();
    }

    @Override
    protected void executeFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Actions.isLogin()) {
            // bizType 23 uses the city list request. Every other type uses the plain list. Both
            // send the same condition.
            if (mCondition.bizType == 23) {
                mPresenter.citylistUsableCoupons(mCondition);
            } else {
                mPresenter.listUsableCoupons(mCondition);
            }
        }
    }

    @Override
    public void showCountDown(Long aLong) {
        // Redraws every row on each tick of the countdown started in showCouponSuccess. The tick
        // value itself is not read.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCouponSuccess(List<ShuttleCoupon> availableList, List<ShuttleCoupon> inValidCoupons) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        List<ShuttleCoupon> availableListTemp = new ArrayList<>();
        List<ShuttleCoupon> inValidCouponsCan = new ArrayList<>();
        List<ShuttleCoupon> inValidCouponsNot = new ArrayList<>();
        // The previous choice is kept so a reload keeps the user's selection. mCurrenCoupon is
        // reset so that a coupon that is no longer usable ends up deselected.
        ShuttleCoupon previousCoupon = mCurrenCoupon;
        mCurrenCoupon = null;

        if (availableList.size() > 0) {
            for (ShuttleCoupon cou : availableList) {
                setCouponExchange(cou); //同一优惠券 获取金额

                //判断是否符合限制规则(人数、金额)
                boolean checkLimitTickflag = cou.passengerNumLimit == 0 || (cou.passengerNumLimit > 0 && cou.passengerNumLimit >= mMatch.passengerNum);
                // A passengerNumLimit of 0 means no limit. Otherwise the limit must be at least
                // the match's passenger count. For example, limit 2 with 3 passengers is unusable,
                // and so is limitPrice 20 against ticketPrice 15.
                if (cou.limitPrice > mMatch.ticketPrice || !checkLimitTickflag) {
                    cou.canused = 3;
                    inValidCouponsNot.add(cou);
                } else {
                    // The check also rejects the coupon when the ticket price is below its
                    // experience value. For example, experience 10 against a ticket price of 8 is
                    // unusable.
                    if (cou.couponType == 3 && (mMatch.passengerNum > 1 || mMatch.ticketPrice < cou.experience)) { //体验卡只能单人使用
                        cou.canused = 3;
                        inValidCouponsNot.add(cou);
                    } else {
                        cou.canused = 4;
                        inValidCouponsCan.add(cou);
                        // The coupon selected before this load, or else the one already chosen on
                        // the match, is preselected when usable and shown in the bottom bar.
                        if (previousCoupon != null ? cou.userCouponId == previousCoupon.userCouponId : cou.userCouponId == mMatch.userCouponId) {
                            // If a selection matches, its group header is only assigned later, so
                            // a preselected coupon can also end up as the group header.
                            cou.isSelected = true;
                            mCurrenCoupon = cou;
                            setBottomTextData();
                        }
                    }
                }


            }
        }

        // Coupons the server reports as invalid are all marked unusable and placed after the ones
        // rejected locally.
        if (inValidCoupons.size() > 0) {
            for (ShuttleCoupon cou : inValidCoupons) {
                cou.canused = 3;
            }
            inValidCouponsNot.addAll(inValidCoupons);
        }

        // 每组第一张作为分组的头部
        if (inValidCouponsCan.size() > 0) {
            // canused is 1 for the usable header and 2 for the unusable header, while 4 and 3 mark
            // the rest of each group. onItemClick ignores 2 and 3, so the usable header can still
            // be selected.
            inValidCouponsCan.get(0).canused = 1;
        }
        if (inValidCouponsNot.size() > 0) {
            inValidCouponsNot.get(0).canused = 2;
        }

        // The usable group is listed first and the unusable group second, which is the order of
        // the rows on screen.
        availableListTemp.addAll(inValidCouponsCan);
        availableListTemp.addAll(inValidCouponsNot);
        if (availableListTemp.size() > 0) {
            mPresenter.countDown();
        }

        // The bottom bar and its divider are hidden only when both groups are empty.
        if (availableListTemp.size() == 0) {
            bottomCouponLy.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomCouponLy.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        // Nothing matched the earlier selection, so the bar is reset to show zero coupons
        // selected.
        if (mCurrenCoupon == null) {
            clearBottomTextData();
        }
        mAdapter.resetData(availableListTemp);
        // The adapter's list is taken back here so item positions and selection flags refer to the
        // same objects.
        mCoupons = mAdapter.getData();
    }

    /**
     * For types 1, 3 and 4, the matching amount is multiplied by 100 into couponPrice; for
     * example, discountPrice 5 gives 500.0. For type 2, discount is copied into disCount. Other
     * types are left unchanged.
     */
    private void setCouponExchange(ShuttleCoupon cou) {
        switch (cou.couponType) {
            case 1:
                cou.couponPrice = cou.discountPrice * 100.0;
                break;
            case 2:
                cou.disCount = cou.discount;
                break;
            case 3:
                cou.couponPrice = cou.experience * 100.0;
                break;
            case 4:
                cou.couponPrice = cou.randomPrice * 100.0;
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(final String error) {
        // A null or empty message shows no toast, but the dialog and refresh indicator are stopped
        // in every case.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }

    @Override
    protected CouponContract.ICouponPresenter initPresenter() {
        return new CouponPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * The extras "data" and "type" set here are the keys initData reads back.
     */
    public static void launch(Context context, Match match, int orderType) {
        Intent intent = new Intent(context, UserSelectCouponActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("type", orderType);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter, and mCoupons is the same list after a load.
        ShuttleCoupon coupon = mCoupons.get(position);
        if (coupon.canused == 2 || coupon.canused == 3) { //不可用的优惠券 点击无效
            return;
        }
        // Tapping the selected coupon again deselects it, so zero selections is a valid result.
        if (coupon.isSelected) { //被选中 点一次变成未选中状态,底部文字清空
            coupon.isSelected = false;
            mCurrenCoupon = null;
            mAdapter.notifyItemChanged(position);

            clearBottomTextData();
        } else { //未选中状态,点击选中 底部文字显示 其他被选中全部变成未选状态
            // Keeps a single selection by clearing every flag first. The whole list is redrawn
            // because the previously selected row can be anywhere.
            for (ShuttleCoupon tempCoupon : mAdapter.getData()) {
                tempCoupon.isSelected = false;
            }
            mCurrenCoupon = coupon;
            coupon.isSelected = true;
            mAdapter.notifyDataSetChanged();
            setBottomTextData();
        }
    }

    /**
     * Resets the bar to "已选择0张" and hides the amount and both unit views.
     */
    private void clearBottomTextData() {
        tvCouponType.setText("已选择0张");
        tvCouponPrice.setText("");
        tvCouponPrice.setVisibility(View.GONE);
        tvCouponUnit.setVisibility(View.GONE);
        tvCouponUnit2.setVisibility(View.GONE);
    }

    /**
     * Needs a non-null mCurrenCoupon. Types 1, 3 and 4 show their raw amount with the first unit
     * view, and type 2 shows the discount with the second. Other types make the price visible but
     * leave its text and the unit views unchanged.
     */
    private void setBottomTextData() {
        tvCouponPrice.setVisibility(View.VISIBLE);
        tvCouponType.setText("已选择1张 " + mCurrenCoupon.couponTypeDesc);
        switch (mCurrenCoupon.couponType) {
            case 1:
                tvCouponUnit.setVisibility(View.VISIBLE);
                tvCouponUnit2.setVisibility(View.GONE);
                tvCouponPrice.setText(mCurrenCoupon.discountPrice + "");
                break;
            case 2:
                tvCouponPrice.setText(mCurrenCoupon.discount + "");
                tvCouponUnit.setVisibility(View.GONE);
                tvCouponUnit2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvCouponPrice.setText(mCurrenCoupon.experience + "");
                tvCouponUnit.setVisibility(View.VISIBLE);
                tvCouponUnit2.setVisibility(View.GONE);
                break;
            case 4:
                tvCouponPrice.setText(mCurrenCoupon.randomPrice + "");
                tvCouponUnit.setVisibility(View.VISIBLE);
                tvCouponUnit2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.coupon_ok)
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_ok) {
            // Posts mCurrenCoupon even when it is null, so the receiver must handle the case where
            // no coupon was chosen.
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SELECT_COUPON, mCurrenCoupon));
            finish();
        }
    }
}
