/*
 * Shows the user's coupons in a pull-to-refresh list, with valid coupons first, then one separator
 * row, then invalid coupons. onCreate binds the views and sets up the list and refresh header.
 * onPostCreate shows progress and asks the UserPresenter to load coupons, and the same load runs
 * on pull-to-refresh, on retry and after an OK login result. Results come back through showCoupons
 * or showEmptyView, and both end any running refresh. The inner adapter reorders the coupons, puts
 * a separator item at the index equal to the valid count, and shifts later positions back by one
 * when it binds rows.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.recyclerview.divider.ListDividerDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.UserCouponsView;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.PtrHeaderUiHandler;
import net.welnobex.ydbus.util.StringUtils;

public class UserCouponsActivity extends BaseMvpActivity implements UserCouponsView {
    private static final String TAG = UserCouponsActivity.class.getSimpleName();

    @Bind(R.id.userCouponsRecyclerView)
    RecyclerView userCouponsRecyclerView;
    @Bind(R.id.coupon_ptr_framelayout)
    PtrFrameLayout ptrFrameLayout;

    private UserCouponsAdapter adapter;
    /**
     * Read only in the adapter's onClick; start() passes no extras, so the flag stays false when
     * the screen is opened that way.
     */
    private boolean hasExtraFlag = false;

    @Override
    public BasePresenter createPresenter() {
        // Code in this class casts getPresenter() to UserPresenter, so this has to keep returning
        // a UserPresenter.
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserCouponsActivity.class);
        context.startActivity(intent);
    }

    public UserPresenter<UserCouponsView> newPresenter() {
        return new UserPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupons);
        ButterKnife.bind(this);
        // The views must be bound before initRecyclerView and initHeader use the fields;
        // readIntentExtras only sets hasExtraFlag.
        initRecyclerView();
        initHeader();
        readIntentExtras();
    }

    private void readIntentExtras() {
        String extra = getIntent().getStringExtra("extra_usercoupon_flag");
        // Only whether the extra is present is checked; its value is never read.
        if (extra == null) {
            hasExtraFlag = false;
        } else {
            hasExtraFlag = true;
        }
    }

    private void initHeader() {
        View header = View.inflate(this, R.layout.layout_header, null);
        ptrFrameLayout.setHeaderView(header);
        // The UI handler gets the same header view that is installed on the frame.
        ptrFrameLayout.addPtrUIHandler(new PtrHeaderUiHandler(header));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            /*仅当列表位于顶部时才允许下拉刷新*/
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                LinearLayoutManager manager = (LinearLayoutManager) userCouponsRecyclerView.getLayoutManager();
                // When nothing is laid out, for example with an empty list, there is no view at
                // the first position, so findViewByPosition returns null and the else branch
                // allows the refresh.
                int firstPosition = manager.findFirstVisibleItemPosition();
                boolean canDo;
                if(manager.findViewByPosition(firstPosition) != null){
                    int offSet = manager.findViewByPosition(firstPosition).getTop();
                    // Refresh is allowed only when item 0 is first and its top has not scrolled
                    // above the list's edge; a top of -12 px means partly scrolled, so the pull is
                    // refused.
                    canDo = firstPosition == 0 && offSet >= 0;
                }else {
                    canDo = true;
                }
                return canDo;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((UserPresenter) getPresenter()).loadUserCoupons();
            }
        });
    }

    protected void initRecyclerView() {
        userCouponsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userCouponsRecyclerView.addItemDecoration(new ListDividerDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 6.72f))
                .color(Color.TRANSPARENT)
                .build());
        userCouponsRecyclerView.setHasFixedSize(true);
        adapter = new UserCouponsAdapter();
        userCouponsRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate has bound userCouponsRecyclerView; the first load then starts
        // behind the progress indicator.
        mStateView.attachContentView(userCouponsRecyclerView);
        showProgress();
        ((UserPresenter) getPresenter()).loadUserCoupons();
    }

    @Override
    public void showCoupons(List<UserCoupon> coupons) {
        // This runs both for the first load and after a pull, so the refresh is ended every time.
        ptrFrameLayout.refreshComplete();
        hideProgress();
        if (StringUtils.isEmpty(coupons)) {
            // On an empty result setCoupons is not called, so the adapter keeps the coupons it
            // last held.
            showEmptyView();
        } else {
            hideEmptyView();
            adapter.setCoupons(coupons);
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // Ending the refresh here also covers calls that reach showEmptyView without going through
        // showCoupons.
        ptrFrameLayout.refreshComplete();
    }

    @Override
    protected void onRetryClick() {
        // Retry repeats the same load that onPostCreate starts.
        super.onRetryClick();
        ((UserPresenter) getPresenter()).loadUserCoupons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request LOGIN_FOR_TOKEN_ERROR, a cancelled result closes this screen and an OK result
        // reloads the list. Other results are ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                ((UserPresenter) getPresenter()).loadUserCoupons();
            }
        }
    }

    /**
     * Positions run as valid coupons 0 to validCount-1, the separator at validCount, then invalid
     * coupons. With 3 valid and 2 invalid coupons, getItemCount is 6, the separator sits at 3, and
     * position 4 binds coupons.get(3).
     */
    public class UserCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * The list object is never replaced, only cleared and refilled by setCoupons, and adapter
         * positions map onto its sorted order.
         */
        private List<UserCoupon> coupons = new ArrayList<>();
        /**
         * Holds the number of valid coupons, which is also the separator's position; 0 means not
         * counted yet, so getItemViewType counts again.
         */
        private int validCount;

        public void setCoupons(List<UserCoupon> coupons) {
            this.coupons.clear();
            // Resetting to 0 makes the next getItemViewType count the valid coupons of the new
            // list.
            validCount = 0;
            List<UserCoupon> sortCoupons = sortCoupons(coupons);
            // The list was just cleared, so inserting at index 0 is the same as appending.
            this.coupons.addAll(0, sortCoupons);
            notifyDataSetChanged();
        }

        /*将优惠券按有效性排序,用LinkedList模拟栈和队列的数据结构，来保证数据插入的时间复杂度是O(1)*/
        private List<UserCoupon> sortCoupons(List<UserCoupon> coupons) {
            LinkedList<UserCoupon> sortedList = new LinkedList<>();
            for (int i = 0; i < coupons.size(); i++) {
                UserCoupon coupon = coupons.get(i);
                // Valid coupons are pushed to the front, so they come out in reverse input order,
                // while invalid ones are appended in input order; [V1, I1, V2, I2] becomes [V2,
                // V1, I1, I2].
                if (coupon.isInvalid()) {
                    sortedList.addLast(coupon);
                } else {
                    sortedList.addFirst(coupon);
                }
            }
            return sortedList;
        }

        /*有效券之后的位置为分隔条*/
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            // If every coupon is invalid, the count stays 0 and is recomputed on each call, which
            // puts the separator at position 0. If every coupon is valid, the separator is the
            // last item, at coupons.size().
            if (validCount == 0) {
                for (int i = 0; i < coupons.size(); i++) {
                    if (!coupons.get(i).isInvalid()) {
                        validCount++;
                    }
                }
            }
            if (position == validCount) {
                viewType = 1;
            }
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type 1 is returned only for the separator position.
            if (viewType == 1) {
                View separator = View.inflate(parent.getContext(), R.layout.adapter_couppon_separate, null);
                holder = new SeparatorViewHolder(separator);
            } else {
                View couponView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_coupons, parent, false);
                holder = new UserCouponViewHolder(couponView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof UserCouponViewHolder) {
                // Items after the separator sit one position ahead of their list index. The
                // separator itself never gets here because its holder is a SeparatorViewHolder.
                if (position > validCount) {
                    position--;
                }
                UserCoupon coupon = coupons.get(position);
                if (coupon != null) {
                    ((UserCouponViewHolder) holder).bindCoupon(coupon);
                    // The tag holds the list index after the shift, not the adapter position.
                    holder.itemView.setTag(position);
                }

                holder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the separator, so an empty list shows neither rows nor a
            // separator.
            return this.coupons == null || this.coupons.size() == 0 ?
                    0 :
                    this.coupons.size() + 1;
        }

        @Override
        public void onClick(View view) {
            if (!hasExtraFlag) {
            }
        }

        /**
         * A non-static inner class, so bindCoupon can call the activity's getString.
         */
        public class UserCouponViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.couponSum)
            TextView couponSum;
            @Bind(R.id.couponValidTime)
            TextView couponValidTime;
            @Bind(R.id.invalidFlag)
            View invalidFlag;
            @Bind(R.id.couponContainer)
            LinearLayout container;
            @Bind(R.id.adapter_coupon_station_container)
            LinearLayout containerStationName;
            @Bind(R.id.adapter_coupon_start_station)
            TextView tvStartStationName;
            @Bind(R.id.adapter_coupon_end_station)
            TextView tvEndStationName;
            @Bind(R.id.adapter_coupon_line_divider)
            ImageView ivLineDivider;
            @Bind(R.id.adapter_coupon_tv_coupon_type)
            TextView tvLimitType;
            @Bind(R.id.adapter_coupon_tv_not_line_limit)
            TextView tvNotLimit;

            public UserCouponViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindCoupon(UserCoupon coupon) {
                couponSum.setText(coupon.getCouponValue());
                // The validity text joins the formatted creation and expiry dates through the
                // coupons_valid_time string.
                String validTime = getString(R.string.coupons_valid_time, FormatUtils.formatDate(coupon.createTime), FormatUtils.formatDate(coupon.expiredTime));
                couponValidTime.setText(validTime);
                // An invalid coupon gets a disabled item view and a visible invalid marker.
                itemView.setEnabled(!coupon.isInvalid());
                invalidFlag.setVisibility(coupon.isInvalid() ? View.VISIBLE : View.GONE);

                /*若优惠券失效，则使用失效背景；若有效，则根据不同的 优惠券限制类型 设置不同的 背景 以及 分割线图片*/
                if (coupon.isInvalid()) {
                    container.setBackgroundResource(R.mipmap.bg_user_coupon_invalid);
                } else {
                    // Limit types 0, 1 and 2 each choose a matching background and divider image;
                    // any other value leaves both as they were.
                    switch (coupon.getCouponLimitType()) {
                        case 0:
                            container.setBackgroundResource(R.mipmap.bg_coupon_line_limit);
                            ivLineDivider.setImageResource(R.mipmap.coupon_divider_line_limit);
                            break;
                        case 1:
                            container.setBackgroundResource(R.mipmap.bg_coupon_money_limit);
                            ivLineDivider.setImageResource(R.mipmap.coupon_divider_money_limit);
                            break;
                        case 2:
                            container.setBackgroundResource(R.mipmap.bg_coupon_no_limit);
                            ivLineDivider.setImageResource(R.mipmap.coupon_divider_no_limit);
                            break;
                        default:
                            break;
                    }
                }

                /*根据限制类型，来判断是需要填充车站名字还是直接提示不限制*/
                switch (coupon.getCouponLimitType()) {
                    case 0:
                        // Only type 0 shows the station names; INVISIBLE keeps the hidden view's
                        // space in the layout.
                        containerStationName.setVisibility(View.VISIBLE);
                        tvNotLimit.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        containerStationName.setVisibility(View.INVISIBLE);
                        tvNotLimit.setVisibility(View.VISIBLE);
                        break;
                }

                /*根据不同以限制类型来填充优惠券的类型描述*/
                switch (coupon.getCouponLimitType()) {
                    case 0:
                        tvLimitType.setText(R.string.label_coupon_limit_line);
                        break;
                    case 1:
                        // Type 1 fills the cash label with the coupon's limitPrice.
                        tvLimitType.setText(getString(R.string.label_coupon_limit_cash, coupon.limitPrice));
                        break;
                    case 2:
                        tvLimitType.setText(R.string.label_coupon_not_limit);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Holds the separator row and has nothing to bind.
         */
        public class SeparatorViewHolder extends RecyclerView.ViewHolder {

            public SeparatorViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
