/*
 * Shows the user's coupons for an order and returns the one the user taps. onPostCreate sets up
 * the list, reads the order line id, total price and currently chosen coupon id from the launching
 * intent, and asks the UserPresenter to load coupons; updateCoupons, the UserCouponView callback,
 * then fills the adapter. Tapping a valid coupon other than the current one finishes with
 * RESULT_OK and that coupon as JSON, tapping the current one deselects it in place, and Back
 * finishes with RESULT_CANCELED. currentCouponId is shared by the click handler and the row
 * binding, which marks the selected row.
 */
package net.welnobex.ydbus.module.pay;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class SelectUserCouponActivity extends BaseMvpActivity implements UserCouponView {
    /**
     * Set by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @Bind(R.id.select_user_coupon_recycle_view)
    RecyclerView mSelectCouponRecycleView;

    /**
     * Created in onPostCreate; updateCoupons and every click go through this instance.
     */
    private UserCouponsAdapter adapter;
    /**
     * Id of the coupon already chosen by the caller, possibly null; onClick sets it to null when
     * that coupon is tapped again, and bindCoupon compares each row against it.
     */
    private String currentCouponId;

    /**
     * getPresenter later returns this object, which both loadCoupons calls cast to UserPresenter.
     */
    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    public UserPresenter<UserCouponView> createPresenter() {
        return new UserPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_user_coupons);
        // Must follow setContentView, because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list is wired here, after onCreate has bound mSelectCouponRecycleView.
        mSelectCouponRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Colour 0 is fully transparent, so the decoration only adds a gap of size 20 between
        // coupon rows.
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration mDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(0).size(20).build();
        mSelectCouponRecycleView.addItemDecoration(mDecoration);
        adapter  = new UserCouponsAdapter();
        mSelectCouponRecycleView.setAdapter(adapter);

        // A missing extra yields null, which is passed on to loadCoupons unchanged;
        // onActivityResult reads the same two extras again.
        String orderLineId = getIntent().getStringExtra("extra_user_order_line_id");
        String orderPrice = getIntent().getStringExtra("extra_user_order_total_price");
        currentCouponId = getIntent().getStringExtra("extra_payacitvity_currentcoupon_id");
        ((UserPresenter)getPresenter()).loadCoupons(orderLineId, orderPrice);
    }

    @Override
    public void updateCoupons(List<UserCoupon> coupons) {
        // The adapter only replaces its rows when the new list passes StringUtils.isNotEmpty, so
        // an empty answer leaves the previously shown coupons in place.
        adapter.updateCoupons(coupons);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller gets RESULT_CANCELED
        // with an empty intent.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * Every row uses UserCouponViewHolder, and the adapter itself is the click listener for all
     * rows, finding the coupon through the position stored in the row's tag.
     */
    public class UserCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * Owned by the adapter; updateCoupons copies the elements in rather than keeping the
         * caller's list.
         */
        private List<UserCoupon> coupons = new ArrayList<>();

        public void updateCoupons(List<UserCoupon> coupons) {
            // Clear and addAll run only for a non-empty list, then notifyDataSetChanged rebinds
            // every visible row.
            if (StringUtils.isNotEmpty(coupons)) {
                this.coupons.clear();
                this.coupons.addAll(coupons);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_coupons, parent, false);
            return new UserCouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof UserCouponViewHolder) {
                UserCoupon coupon = coupons.get(position);
                if (coupon != null) {
                    ((UserCouponViewHolder) holder).bindCoupon(coupon);
                    // The position tag is what onClick reads back to index coupons.
                    holder.itemView.setTag(position);
                }
                // The same adapter instance serves as the listener for every row.
                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }

        @Override
        public void onClick(View view) {
            // The tag holds the position set when the row was last bound.
            int tag = (int) view.getTag();
            UserCoupon coupon = coupons.get(tag);
            // Invalid coupons and coupons without an id ignore taps and leave the selection
            // unchanged.
            if (coupon.isInvalid() || coupon.userCouponId == null) {
                return;
            }

            // With currentCouponId "A", tapping A clears the selection and rebinds so its check
            // mark disappears while the screen stays open; tapping B returns B to the caller.
            if (coupon.userCouponId.equals(currentCouponId)) {
                currentCouponId = null;
                notifyDataSetChanged();
            } else {
                //返回优惠券信息
                String couponJson = GsonUtils.toJson(coupon);
                Intent data = new Intent();
                data.putExtra("extra_user_coupon_json", couponJson);
                setResult(RESULT_OK, data);
                finish();
            }
        }

        public class UserCouponViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.couponSum) TextView couponSum;
            @Bind(R.id.couponValidTime)
            TextView couponValidTime;
            @Bind(R.id.invalidFlag)
            View invalidFlag;
            @Bind(R.id.couponContainer)
            LinearLayout container;
            @Bind(R.id.adapter_coupon_station_container) LinearLayout containerStationName;//站点信息
            @Bind(R.id.adapter_coupon_start_station) TextView tvStartStationName;//出发站
            @Bind(R.id.adapter_coupon_end_station) TextView tvEndStationName;//终点站
            @Bind(R.id.adapter_coupon_line_divider) ImageView ivLineDivider;
            @Bind(R.id.adapter_coupon_tv_coupon_type) TextView tvLimitType;//限制类型
            @Bind(R.id.adapter_coupon_tv_not_line_limit) TextView tvNotLimit;//无限制
            @Bind(R.id.couponSelectStateContainer) FrameLayout flSelectStateContainer;//选择标志的容器
            @Bind(R.id.couponSelectState) ImageView ivSelectState;

            public UserCouponViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from this row's itemView.
                ButterKnife.bind(this, itemView);
            }

            public void bindCoupon(UserCoupon coupon) {
                // The selection-mark container is always visible; only ivSelectState inside it is
                // toggled below.
                flSelectStateContainer.setVisibility(View.VISIBLE);
                couponSum.setText(coupon.getCouponPrice());
                // Puts the formatted creation and expiry dates into the coupons_valid_time
                // template.
                String validTime = getString(R.string.coupons_valid_time, FormatUtils.formatDate(coupon.createTime),
                        FormatUtils.formatDate(coupon.expiredTime));
                couponValidTime.setText(validTime);
                // An invalid coupon's row is disabled, shows invalidFlag and gets the invalid
                // background.
                itemView.setEnabled(!coupon.isInvalid());
                invalidFlag.setVisibility(coupon.isInvalid() ? View.VISIBLE : View.GONE);

                if (coupon.isInvalid()) {
                    container.setBackgroundResource(R.mipmap.bg_user_coupon_invalid);
                } else {
                    // couponType 0, 1 and 2 pick the red, yellow and blue backgrounds; any other
                    // value leaves the background unchanged, which on a recycled row is the
                    // previous coupon's.
                    int type = coupon.couponType;
                    switch (type) {
                        case 0:
                            container.setBackgroundResource(R.mipmap.bg_coupon_red);
                            break;
                        case 1:
                            container.setBackgroundResource(R.mipmap.bg_coupon_yellow);
                            break;
                        case 2:
                            container.setBackgroundResource(R.mipmap.bg_coupon_blue);
                            break;
                    }
                }

                //显示起始站点信息
                int limiteType = coupon.couponType;
                // Type 0 shows the start and end stations and hides tvNotLimit; every other type
                // hides the station block with INVISIBLE, keeping its space, and shows tvNotLimit.
                switch (limiteType) {
                    case 0: {
                        containerStationName.setVisibility(View.VISIBLE);
                        tvStartStationName.setText(coupon.startStation);
                        tvEndStationName.setText(coupon.endStation);
                        tvNotLimit.setVisibility(View.INVISIBLE);
                    }
                    break;
                    default: {
                        containerStationName.setVisibility(View.INVISIBLE);
                        tvNotLimit.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                // Type 1 formats limitPrice into the cash-limit label; a type other than 0, 1 or 2
                // keeps the label text from the row's previous bind.
                switch (limiteType) {
                    case 0:
                        tvLimitType.setText(R.string.label_coupon_limit_line);
                        break;
                    case 1:
                        tvLimitType.setText(getString(R.string.label_coupon_limit_cash, coupon.limitPrice));
                        break;
                    case 2:
                        tvLimitType.setText(R.string.label_coupon_not_limit);
                        break;
                }

                // The check mark shows only when the ids are equal; a coupon with a null id leaves
                // the mark's visibility as it was.
                if (coupon.userCouponId != null) {
                    if (coupon.userCouponId.equals(currentCouponId)) {
                        ivSelectState.setVisibility(View.VISIBLE);
                    } else {
                        ivSelectState.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request LOGIN_FOR_TOKEN_ERROR, a cancel posts AlterCancelEvent, and success reloads
        // coupons with the same order extras this screen was started with.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            // Any other result code for this request is ignored.
            if (resultCode == RESULT_CANCELED) {
                EventBus.getInstance().post(new AlterCancelEvent());
            } else if (resultCode == RESULT_OK) {
                String orderLineId = getIntent().getStringExtra("extra_user_order_line_id");
                String orderPrice = getIntent().getStringExtra("extra_user_order_total_price");
                ((UserPresenter)getPresenter()).loadCoupons(orderLineId, orderPrice);
            }
        }
    }
}
