/*
 * Connects ShopItemOrderDetailActivity to its layout. The constructor looks up each view by
 * resource id and stores it in the activity's fields. It also attaches a debounced click listener
 * to ten views, and every listener forwards to the activity's single onClick(View). Each view that
 * has a listener is also held in this object, because several clickable views (second back button,
 * minus, add, total prices, breakfast row, clear breakfast) have no activity field. unbind() must
 * run once after binding; it nulls every bound field and detaches every listener.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import net.welnobex.ydbus.R;

public class ShopItemOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value marks the bindings as already
   * released, which is how a second unbind() call is detected.
   */
  private ShopItemOrderDetailActivity target;

  /**
   * Each mXxxClick field keeps the view a listener was set on, so unbind() can remove that
   * listener. The anonymous listeners capture target, so leaving them attached would keep the
   * activity reachable from its views.
   */
  private View mAddOrderTvClick;

  private View mSelectCountTvClick;

  private View mConfirmClick;

  private View mBackFinishClick;

  private View mBackFinish2Click;

  private View mMinusClick;

  private View mAddClick;

  private View mAllPricesClick;

  private View mBreakfastLyClick;

  private View mClearBreakfastClick;

  @UiThread
  public ShopItemOrderDetailActivity_ViewBinding(ShopItemOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window hierarchy. The layout must already be set on the window, or the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopItemOrderDetailActivity_ViewBinding(final ShopItemOrderDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, kept in a click field, and then
    // given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source. It also fails when the view is not of the given class. A layout change
    // therefore surfaces here at bind time instead of later as a null field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.order_detail_viewpage, "field 'mViewPager'", AutoScrollViewPager.class);
    target.mPageSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_page_img, "field 'mPageSelectTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'mNameTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.item_order_desc, "field 'mDescTv'", TextView.class);
    target.mRawMaterialTv = Utils.findRequiredViewAsType(source, R.id.item_order_res, "field 'mRawMaterialTv'", TextView.class);
    target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.item_order_quantity, "field 'mWeightTv'", TextView.class);
    target.mVegetableTv = Utils.findRequiredViewAsType(source, R.id.item_order_vegetable, "field 'mVegetableTv'", TextView.class);
    target.mMaterialTv = Utils.findRequiredViewAsType(source, R.id.item_order_material, "field 'mMaterialTv'", TextView.class);
    target.mMethodTv = Utils.findRequiredViewAsType(source, R.id.item_order_method, "field 'mMethodTv'", TextView.class);
    target.mTasteTv = Utils.findRequiredViewAsType(source, R.id.item_order_taste, "field 'mTasteTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.item_order_time, "field 'mTimeTv'", TextView.class);
    // Layout rows are bound as plain View, so any view type is accepted for these ids.
    target.mRemarkLy = Utils.findRequiredView(source, R.id.item_remark_ly, "field 'mRemarkLy'");
    target.mRawMaterialLy = Utils.findRequiredView(source, R.id.item_rawMaterial_ly, "field 'mRawMaterialLy'");
    target.mWeightLy = Utils.findRequiredView(source, R.id.item_weight_ly, "field 'mWeightLy'");
    target.mMethodLy = Utils.findRequiredView(source, R.id.item_method_ly, "field 'mMethodLy'");
    target.mSubsidiarymaterialLy = Utils.findRequiredView(source, R.id.item_subsidiarymaterial_ly, "field 'mSubsidiarymaterialLy'");
    target.mVegetableLy = Utils.findRequiredView(source, R.id.item_vegetable_ly, "field 'mVegetableLy'");
    target.mTesteLy = Utils.findRequiredView(source, R.id.item_taste_ly, "field 'mTesteLy'");
    target.mTimeLy = Utils.findRequiredView(source, R.id.item_time_ly, "field 'mTimeLy'");
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mPriceTv'", TextView.class);
    // The lookup and the cast are split because the same view is needed both as a TextView field
    // and as the click source. The description names both uses, so a missing-id error points at
    // each.
    view = Utils.findRequiredView(source, R.id.tv_order_add, "field 'mAddOrderTv' and method 'onClick'");
    target.mAddOrderTv = Utils.castView(view, R.id.tv_order_add, "field 'mAddOrderTv'", TextView.class);
    mAddOrderTvClick = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class forwards only the raw view, so target.onClick has to tell
        // the sources apart by view id.
        target.onClick(v);
      }
    });
    target.mAddOrderLy = Utils.findRequiredView(source, R.id.item_add_order_ly, "field 'mAddOrderLy'");
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.item_order_count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mSelectCountTv' and method 'onClick'");
    target.mSelectCountTv = Utils.castView(view, R.id.tv_select_count, "field 'mSelectCountTv'", TextView.class);
    mSelectCountTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTotalPricesV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTotalPricesV'", TextView.class);
    target.mTotalPricesDetailV = Utils.findRequiredViewAsType(source, R.id.fee_price_detail, "field 'mTotalPricesDetailV'", TextView.class);
    // Bound untyped, so the confirm control may be any View subclass in the layout.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirView' and method 'onClick'");
    target.mConfirView = view;
    mConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDialogSelectLy = Utils.findRequiredView(source, R.id.shop_dialog_select_ly, "field 'mDialogSelectLy'");
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "field 'mTitleFinishBnt' and method 'onClick'");
    target.mTitleFinishBnt = view;
    mBackFinishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleLy = Utils.findRequiredView(source, R.id.title_ly, "field 'mTitleLy'");
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.item_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mOrderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_order_list, "field 'mOrderListRecyclerView'", RecyclerView.class);
    // Only a listener is attached here. With no activity field, mBackFinish2Click is the sole
    // reference unbind() has for detaching it.
    view = Utils.findRequiredView(source, R.id.back_finish_btn2, "method 'onClick'");
    mBackFinish2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order_minus, "method 'onClick'");
    mMinusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order_add, "method 'onClick'");
    mAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_all_prices, "method 'onClick'");
    mAllPricesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_breckfast_ly, "method 'onClick'");
    mBreakfastLyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_clear_select_breakfast, "method 'onClick'");
    mClearBreakfastClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Not idempotent: the first call clears target, and any later call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still reaches the
    // activity even though this binding is already marked released.
    ShopItemOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so activity code that touches them after
    // unbind() gets a NullPointerException.
    target.mViewPager = null;
    target.mPageSelectTv = null;
    target.mNameTv = null;
    target.mDescTv = null;
    target.mRawMaterialTv = null;
    target.mWeightTv = null;
    target.mVegetableTv = null;
    target.mMaterialTv = null;
    target.mMethodTv = null;
    target.mTasteTv = null;
    target.mTimeTv = null;
    target.mRemarkLy = null;
    target.mRawMaterialLy = null;
    target.mWeightLy = null;
    target.mMethodLy = null;
    target.mSubsidiarymaterialLy = null;
    target.mVegetableLy = null;
    target.mTesteLy = null;
    target.mTimeLy = null;
    target.mPriceTv = null;
    target.mAddOrderTv = null;
    target.mAddOrderLy = null;
    target.mCountTv = null;
    target.mSelectCountTv = null;
    target.mTotalPricesV = null;
    target.mTotalPricesDetailV = null;
    target.mConfirView = null;
    target.mDialogSelectLy = null;
    target.mTitleFinishBnt = null;
    target.mTitleLy = null;
    target.mTitleTV = null;
    target.mScrollView = null;
    target.mOrderListRecyclerView = null;

    // The click fields are non-null here because the constructor set all ten from required
    // lookups, so each setOnClickListener(null) call cannot hit a null reference.
    mAddOrderTvClick.setOnClickListener(null);
    mAddOrderTvClick = null;
    mSelectCountTvClick.setOnClickListener(null);
    mSelectCountTvClick = null;
    mConfirmClick.setOnClickListener(null);
    mConfirmClick = null;
    mBackFinishClick.setOnClickListener(null);
    mBackFinishClick = null;
    mBackFinish2Click.setOnClickListener(null);
    mBackFinish2Click = null;
    mMinusClick.setOnClickListener(null);
    mMinusClick = null;
    mAddClick.setOnClickListener(null);
    mAddClick = null;
    mAllPricesClick.setOnClickListener(null);
    mAllPricesClick = null;
    mBreakfastLyClick.setOnClickListener(null);
    mBreakfastLyClick = null;
    mClearBreakfastClick.setOnClickListener(null);
    mClearBreakfastClick = null;
  }
}
