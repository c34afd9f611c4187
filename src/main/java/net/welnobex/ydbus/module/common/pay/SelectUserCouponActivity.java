/*
 * Screen that lists the coupons an order can use and returns the chosen one to its caller in the
 * "extra_user_coupon_json" extra. initData reads the order's line id, order id, total price and
 * currently applied coupon id from the launching intent. Each onResume asks the presenter for
 * coupons, and the success callback marks the applied coupon before handing the list to the
 * adapter. A result is set either when an unmarked row is tapped or on back navigation, and
 * RESULT_CANCELED is set only when no coupon is marked selected.
 */
package net.welnobex.ydbus.module.common.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class SelectUserCouponActivity extends AppBaseActivity<SelectCouponContract.ISelectCouponView, SelectCouponContract.ISelectCouponPresenter>
    implements SelectCouponContract.ISelectCouponView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.select_user_coupon_recycle_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.state_layout)
  StateViewLayout mStateViewLayout;

  private SelectCouponAdapter mAdapter;
  /**
   * This list is handed to the adapter at construction, and getSelected and onItemClick read
   * selection flags from it.
   */
  private List<UserCoupon> mUserCoupons = new ArrayList<>();
  private String lineId;
  private String orderId;
  private double totalPrice;
  /**
   * Id of the coupon already applied by the caller; when it is null or empty, no coupon gets
   * pre-marked.
   */
  private String mCurrentCouponId;

  @Override
  protected int getContentView() {
    return R.layout.layout_select_user_coupons;
  }

  @Override
  protected Status getCurrentStatus() {
    return Status.STATUS_LOADING;
  }

  @Override
  protected String getPageTitle() {
    return "选择优惠券";
  }

  /**
   * Returns the first coupon flagged selected, or null when none is flagged or the list is empty.
   */
  public UserCoupon getSelected(){
    for (UserCoupon mUserCoupon : mUserCoupons) {
      if (mUserCoupon.isSelected)
        return mUserCoupon;
    }
    return null;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar,getPageTitle()));
    mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    showProcessDialog(true);
    lineId = getIntent().getStringExtra("extra_user_order_line_id");
    orderId = getIntent().getStringExtra("extra_user_order_id");
    // Defaults to 0 when the extra is absent, which is later sent as the text "0.0".
    totalPrice = getIntent().getDoubleExtra("extra_user_order_total_price",0);
    mCurrentCouponId = getIntent().getStringExtra("extra_payacitvity_currentcoupon_id");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new SelectCouponAdapter(mUserCoupons);
    mAdapter.setOnRecyclerViewItemClickListener(this);
    mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),mRecyclerView,"暂无优惠券",R.drawable.ic_empty_custom_line));
  }

  @Override
  public void onBackPressed() {
    // A pre-marked coupon left untouched is returned as is, so backing out keeps the current
    // choice; unmarking it first and then backing out yields RESULT_CANCELED.
    if (getSelected() != null) {
      Intent intent = new Intent();
      intent.putExtra("extra_user_coupon_json", getSelected());
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED);
    }
    super.onBackPressed();
  }

  @Override
  public void onItemClick(View view, int position) {
    UserCoupon coupon = mUserCoupons.get(position);
    // Tapping the marked coupon only clears its flag and redraws that row; tapping any other
    // coupon returns it at once and closes the screen.
    if (coupon.isSelected) {
      coupon.isSelected = false;
      mAdapter.notifyItemChanged(position);
    } else {// 返回结果
      Intent intent = new Intent();
      intent.putExtra("extra_user_coupon_json",coupon);
      setResult(RESULT_OK,intent);
      finish();
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first, so coming back to this screen fetches the list
    // again; e.g. a price of 12.5 is sent as "12.5".
    mPresenter.listCanUseCoupon(lineId, orderId,String.valueOf(totalPrice));
  }

  @Override
  public void onUserCouponsGotError(String msg) {
    ToastUtils.showToastCenter(this,msg);
    dismissProcessDialog();
    // A retry hook is attached to the error view only while nothing has loaded; it shows the
    // progress dialog again and repeats the same request.
    if (mUserCoupons.size() == 0) {
      mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showProcessDialog(true);
          mPresenter.listCanUseCoupon(lineId, orderId,String.valueOf(totalPrice));
        }
      });

    }
  }

  @Override
  public void onUserCouponsGotSuccess(List<UserCoupon> userCoupons) {
    dismissProcessDialog();
    if (userCoupons.size() > 0 ){
      // 标记当前已选的优惠券
      for (UserCoupon mUserCoupon : userCoupons) {
        // Only the first coupon whose id matches is marked, because the break ends the scan there.
        if (!TextUtils.isEmpty(mCurrentCouponId) && mUserCoupon.userCouponId.equals(mCurrentCouponId)){
          mUserCoupon.isSelected = true;
          break;
        }
      }
    }
    mAdapter.resetData(userCoupons);
  }

  @Override
  protected SelectCouponContract.ISelectCouponPresenter initPresenter() {
    return new SelectUserCouponPresenter(mLifecycleProvider,getHandler());
  }
}
