/*
 * Shows the coupons a rider can apply to a shuttle purchase and returns the chosen one to the
 * launching screen. launch passes the line, order, price, passenger and ticket counts and the
 * earlier coupon id. initData reads these into fields and mCondition and sets up the adapter.
 * Every onResume runs loadData, which picks a presenter request by entry type.
 * onUserCouponsGotSuccess then sorts coupons into usable and unusable groups, marks the section
 * headers through canused and starts the countdown whose ticks rebind rows. The selection goes
 * back as the data extra on confirm or back.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponAdapter;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 选择优惠券
 */
public class SelectShuttleCouponActivity extends AppBaseActivity<SelectCouponContract.ISelectCouponView, SelectCouponContract.ISelectCouponPresenter>
        implements SelectCouponContract.ISelectCouponView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Entry types passed as key_from_buy_ticket. They pick the presenter request in loadData, and
     * whether the rent rule or the passenger and ticket rules decide usability.
     */
    public static final String TYPE_NORMAL_BUY = "normal";
    public static final String TYPE_WITH_ORDER_ID_BUY = "orderIdBuy";
    public static final String TYPE_RENT_BUY = "rent";
    @BindView(R.id.select_user_coupon_recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.coupon_bottom_layout)
    View bottomCouponLy;
    @BindView(R.id.line_bottom)
    View bottomLine;
    @BindView(R.id.tv_coupon_count)
    TextView tvCouponType;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_coupon_unit)
    TextView tvCouponUnit;
    @BindView(R.id.tv_coupon_unit2)
    TextView tvCouponUnit2;
    private String orderId;
    private String lineId;
    /**
     * userCouponId of the coupon chosen on an earlier visit; a loaded coupon with this id starts
     * out selected.
     */
    private int mCurrentCouponId;
    private int mPassenger;
    /**
     * Ticket price. It is divided by 100 before being compared with limitPrice and coupon values,
     * so it is in hundredths of their unit.
     */
    private double mPrice;
    private int mTicketNum;
    private SelectCouponAdapter mAdapter;
    /**
     * Handed to the adapter constructor; onItemClick, getSelected and onBackPressed read coupons
     * from this list.
     */
    private List<ShuttleCoupon> mUserCoupons = new ArrayList<>();
    private SelectCouponCondition mCondition = new SelectCouponCondition();
    /**
     * Selected coupon shown in the bottom bar and returned by the confirm button; null when
     * nothing is selected.
     */
    private ShuttleCoupon mCurrenCoupon;
    /**
     * 进入本页面的地方；用来区分接口的调用，normal ：线路预定，orderIdBuy：使用orderId的预定
     */
    private String fromType = TYPE_NORMAL_BUY;

    /**
     * Starts the picker with request code 1000; the caller receives the chosen coupon under the
     * data extra in its activity result.
     */
    public static void launch(Activity context, String lineId, String orderId, String fromBuyTicket, int couponId,
                              int passenger, double price, int ticketNum) {
        Intent i = new Intent(context, SelectShuttleCouponActivity.class);
        i.putExtra("line_id", lineId);
        i.putExtra("orderId", orderId);
        i.putExtra("coupon_id", couponId);
        i.putExtra("key_from_buy_ticket", fromBuyTicket);
        i.putExtra("key_passenger", passenger);
        i.putExtra("key_price", price);
        i.putExtra("key_buy_tickt_nunt", ticketNum);
        context.startActivityForResult(i, 1000);
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_select_user_coupons;
    }

    @Override
    protected String getPageTitle() {
        return "选择优惠券";
    }

    /**
     * The page opens in the loading state until the presenter answers.
     */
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
        ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar, getPageTitle()));
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The progress dialog stays up until onUserCouponsGotSuccess or onUserCouponsGotError
        // dismisses it.
        showProcessDialog(true);
        lineId = getIntent().getStringExtra("line_id");
        orderId = getIntent().getStringExtra("orderId");
        mCurrentCouponId = getIntent().getIntExtra("coupon_id", 0);
        mPassenger = getIntent().getIntExtra("key_passenger", 0);
        // The ticket count defaults to 1 and the other numbers to 0 when their extras are missing.
        mTicketNum = getIntent().getIntExtra("key_buy_tickt_nunt", 1);
        mPrice = getIntent().getDoubleExtra("key_price", 0);
        fromType = getIntent().getStringExtra("key_from_buy_ticket");
        // A missing or empty entry type falls back to the normal line-booking path.
        if (ValidateUtils.isEmptyText(fromType)) {
            fromType = TYPE_NORMAL_BUY;
        }
        mCondition.lineId = lineId;
        mCondition.orderId = orderId;
        // The cast drops the fraction, so 1999.9 becomes 1999.
        mCondition.orderPrice = (int) mPrice;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectCouponAdapter(mUserCoupons);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The adapter doubles as the divider provider and reports zero size for every row.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_custom_line));
        mAdapter.setViewLisent(new ShuttleCouponAdapter.ItemCouponLisen() {
            @Override
            public void itemOnclick(View view, ShuttleCoupon item) {
                if (view.getId() == R.id.item_coupon_use_rule) {
                    // Each rule gets a full-width separator in front, and substring(1) removes the
                    // first one. Rules A and B become A；B, and no rules give an empty message.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String rule : item.useRules) {
                        stringBuilder.append("；");
                        stringBuilder.append(rule);
                    }
                    DialogUitls.showINoTiceDialog(SelectShuttleCouponActivity.this, null, "",
                            stringBuilder.length() > 0 ? stringBuilder.substring(1, stringBuilder.length()) : "");
                }
            }
        });
    }

    /**
     * Runs on every resume, so coming back to this screen reloads the list; a logged-out user
     * closes the page instead.
     */
    private void loadData() {
        if (!Actions.isLogin()) {
            finish();
            return;
        }
        // orderIdBuy lists coupons for an existing order, rent queries rent coupons with the same
        // condition, and any other type asks for coupons by line id only.
        if (TYPE_WITH_ORDER_ID_BUY.equals(fromType)) {
            mPresenter.listCanUseCoupon(mCondition);
        } else if (TYPE_RENT_BUY.equals(fromType)) {
            mPresenter.queryRentCouponList(mCondition);
        } else {
            mPresenter.liteAppCouponList(lineId);
        }
    }

    @Override
    public void onUserCouponsGotError(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void onUserCouponsGotSuccess(List<ShuttleCoupon> availableList, List<ShuttleCoupon> inavailableList) {
        // Builds res as usable coupons followed by unusable ones. Each gets canused 4 or 3, and
        // then the first of each group becomes 1 or 2 so the adapter draws the two headers.
        dismissProcessDialog();
        List<ShuttleCoupon> res = new ArrayList<>();
        List<ShuttleCoupon> available = new ArrayList<>();
        List<ShuttleCoupon> inavailable = new ArrayList<>();

        if (availableList.size() > 0) {
            /**是否可用券**/
            for (ShuttleCoupon item : availableList) {
                /**优惠券金额换算**/
                setCouponExchange(item);

                // Restores the earlier choice before the usability check; if that check then
                // rejects the coupon, the block further down clears it again.
                if (item.userCouponId == mCurrentCouponId) {//上次选中的优惠券
                    item.isSelected = true;
                    mCurrenCoupon = item;
                    setBottomTextData();
                }

                if (fromType.equals(TYPE_RENT_BUY)) {//是否是租用专线
                    // Rent bookings compare limitPrice with the single price only: mPrice 1500
                    // allows limits up to 15.
                    if (item.limitPrice <= mPrice / 100) {
                        item.canused = 4;
                        available.add(item);//可用
                    } else {
                        item.canused = 3;
                        inavailable.add(item);//不可用；
                    }

                } else {

                    // With 3 passengers, a limit of 2 fails while a limit of 3 or 0 passes.
                    boolean leastPassenger = item.passengerNumLimit == 0 || (item.passengerNumLimit > 0 && item.passengerNumLimit >= mPassenger); //不限乘客数量的优惠券或者乘客数不超过限制的优惠券;
                    // The minimum spend uses the total over all tickets: 2 tickets at mPrice 1500
                    // give 30, so a limitPrice of 20 passes and 40 fails.
                    boolean leastPrice = item.limitPrice <= mTicketNum * mPrice / 100;//满足最少费用的优惠券

                    if (leastPrice && leastPassenger) {
                        // An experience coupon is rejected for more than one passenger or ticket,
                        // or when the total is below its value: one ticket at mPrice 800 gives 8,
                        // which is below an experience value of 10.
                        if (item.couponType == 3 && (mPassenger > 1 || mTicketNum > 1 || ((mTicketNum * mPrice / 100) < item.experience))) {//体验券只能用于支付1张票，且总价大于他
                            item.canused = 3;
                            inavailable.add(item);//不可用；
                        } else {
                            item.canused = 4;
                            available.add(item);//可用
                        }
                    } else {
                        item.canused = 3;
                        inavailable.add(item);//不可用；
                    }
                }

                // The comparison is by reference, so only the object restored above can match; the
                // bottom bar goes back to the none-selected text.
                if (item == mCurrenCoupon && item.canused == 3) {//上次选中的优惠券已不可用
                    item.isSelected = false;
                    mCurrenCoupon = null;
                    tvCouponType.setText("已选择0张");
                    tvCouponPrice.setText("");
                    tvCouponPrice.setVisibility(View.GONE);
                    tvCouponUnit.setVisibility(View.GONE);
                    tvCouponUnit2.setVisibility(View.GONE);
                }
            }
        }

        // Every coupon the server already rejected is forced to canused 3 and placed after the
        // locally rejected ones.
        if (inavailableList.size() > 0) {
            for (ShuttleCoupon coupon : inavailableList) {
                coupon.canused = 3;
            }
            inavailable.addAll(inavailableList);
        }

        if (available.size() > 0) {//首个可用优惠券显示标题;
            available.get(0).canused = 1;
        }

        if (inavailable.size() > 0) {//首个不可用优惠券显示标题;
            inavailable.get(0).canused = 2;
        }

        res.addAll(available);
        res.addAll(inavailable);

        // An empty result hides the bottom selection bar and its divider line, and no countdown is
        // started.
        if (res.size() == 0) {
            bottomCouponLy.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomCouponLy.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

        if (res.size() > 0) {
            mPresenter.countDown();
        }

        mAdapter.resetData(res);
    }

    @Override
    public void showCountDown(Long t) {
        // Each tick rebinds every row, so the adapter recomputes the remaining-time text from the
        // current clock.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 优惠券金额转换；不同类型的优惠券换乘服务端需要的参数类型不同；
     *
     * @param item 活动对象
     */
    private void setCouponExchange(ShuttleCoupon item) {
        // Converts the shown value into the form sent to the server. Types 1, 3 and 4 are scaled
        // by 100 into couponPrice, so a discountPrice of 5 gives 500. Type 2 copies discount into
        // disCount unchanged, and other types set neither.
        switch (item.couponType) {
            case 1://现金券
                item.couponPrice = item.discountPrice * 100;
                break;
            case 2: //折扣券
                item.disCount = item.discount;
                break;
            case 3: //体验券
                item.couponPrice = item.experience * 100;
                break;
            case 4: //随机金额券
                item.couponPrice = item.randomPrice * 100;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the list has coupons; getSelected gives null when none is
        // selected, so data may still be null.
        if (mUserCoupons.size() > 0) {
            Intent i = new Intent();
            i.putExtra("data", getSelected());
            setResult(RESULT_OK, i);
        }
        super.onBackPressed();
    }

    /**
     * 获取选中的优惠券对象；
     *
     * @return 选中的优惠券
     */
    public ShuttleCoupon getSelected() {
        // Returns the first coupon with isSelected set; onItemClick keeps at most one selected.
        for (ShuttleCoupon coupon : mUserCoupons) {
            if (coupon.isSelected) {
                return coupon;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @OnClick({R.id.coupon_ok})
    public void onClick(View view) {
        if (view.getId() == R.id.coupon_ok) {
            // Reuses the launching intent, so its extras go back too, with data holding
            // mCurrenCoupon or null when nothing is selected.
            Intent i = getIntent();
            i.putExtra("data", mCurrenCoupon);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleCoupon item = mUserCoupons.get(position);
        // Header-marked or plain unusable rows (canused 2 or 3) ignore taps.
        if (item.canused == 2 || item.canused == 3) return;
        // Tapping the selected coupon deselects it and resets the bottom bar. Tapping another
        // first clears every flag so only one stays selected, then refreshes all rows because the
        // old selection can be anywhere in the list.
        if (item.isSelected) {
            item.isSelected = false;
            mCurrenCoupon = null;
            mAdapter.notifyItemChanged(position);
            tvCouponType.setText("已选择0张");
            tvCouponPrice.setText("");
            tvCouponPrice.setVisibility(View.GONE);
            tvCouponUnit.setVisibility(View.GONE);
            tvCouponUnit2.setVisibility(View.GONE);
        } else {
            for (ShuttleCoupon coupon : mAdapter.getData()) {
                coupon.isSelected = false;
            }
            mCurrenCoupon = item;
            item.isSelected = true;
            mAdapter.notifyDataSetChanged();
            setBottomTextData();
        }
    }

    private void setBottomTextData() {
        // Needs mCurrenCoupon to be set. The price is the raw field turned into text, so a double
        // shows as, for example, 5.0; the unit view chosen for each type matches the adapter's
        // rows.
        tvCouponPrice.setVisibility(View.VISIBLE);
        /**
         * 设置优惠券类型，价格；
         */
        tvCouponType.setText("已选择1张 " + mCurrenCoupon.couponTypeDesc);
        switch (mCurrenCoupon.couponType) {
            case 1:////现金券
                tvCouponUnit.setVisibility(View.VISIBLE);
                tvCouponUnit2.setVisibility(View.GONE);
                tvCouponPrice.setText(mCurrenCoupon.discountPrice + "");
                break;
            case 2://折扣券
                tvCouponPrice.setText(mCurrenCoupon.discount + "");
                tvCouponUnit.setVisibility(View.GONE);
                tvCouponUnit2.setVisibility(View.VISIBLE);
                break;
            case 3://体验券
                tvCouponPrice.setText(mCurrenCoupon.experience + "");
                tvCouponUnit.setVisibility(View.VISIBLE);
                tvCouponUnit2.setVisibility(View.GONE);
                break;
            case 4: //随机优惠券
                tvCouponUnit.setVisibility(View.VISIBLE);
                tvCouponUnit2.setVisibility(View.GONE);
                tvCouponPrice.setText(mCurrenCoupon.randomPrice + "");
                break;
        }
    }
}
