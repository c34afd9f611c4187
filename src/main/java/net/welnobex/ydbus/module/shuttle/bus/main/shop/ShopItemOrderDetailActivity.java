/*
 * Shows one breakfast-shop item taken from a ShopMainResultBean, lets the user change how many of
 * each item is picked, and submits the picked items as an order. initData reads the launch extras
 * and finds the matching ShopAllBean. Counts, total price and the picked-items popup are all
 * recomputed by scanning the selectCount fields of the ShopAllBean objects in listTypeData. Those
 * objects are shared with mShopMainResultBean, so the bean handed back through setResult carries
 * the changed counts. The presenter fills the description rows and banner through
 * onOrderDetailSuccess. The confirm button builds the request and calls createOrder or
 * createOrderByScheduleId depending on the ticket flag.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.SelectOrderRecycleAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShopDetailBannelAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.CreatOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsdetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopAllBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopBody;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMainResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopTypeBean;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/*
 * 功能描述 早餐店订单详情页面
 */
public class ShopItemOrderDetailActivity extends AppBaseActivity<ShopItemDetailContract.IView, ShopItemDetailContract.IPresenter> implements ShopItemDetailContract.IView {


    /**
     * Its scroll position decides whether the floating back button or the full title bar is shown;
     * see setTopTitleLisenning.
     */
    @BindView(R.id.item_scrollview)
    ScrollView mScrollView;

    @BindView(R.id.title_ly)
    View mTitleLy;

    @BindView(R.id.title_tv)
    TextView mTitleTV;

    @BindView(R.id.back_finish_btn)
    View mTitleFinishBnt;

    /**
     * Banner of detail images; mPageSelectTv below shows the position as "current/total", e.g.
     * "2/3".
     */
    @BindView(R.id.order_detail_viewpage)
    AutoScrollViewPager mViewPager;

    @BindView(R.id.tv_page_img)
    TextView mPageSelectTv;

    @BindView(R.id.tv_order_name)
    TextView mNameTv;

    @BindView(R.id.tv_order_price)
    TextView mPriceTv;

    /**
     * Shows the total number of picked units across every category; tapping it also opens or
     * closes the picked-items popup.
     */
    @BindView(R.id.tv_select_count)
    TextView mSelectCountTv;

    @BindView(R.id.item_order_count)
    TextView mCountTv;


    /**
     * Shown instead of mAddOrderLy while the current item has no picked units;
     * setCurrentDetailSelect keeps exactly one of the two visible.
     */
    @BindView(R.id.tv_order_add)
    TextView mAddOrderTv;

    @BindView(R.id.item_add_order_ly)
    View mAddOrderLy;


    @BindView(R.id.tv_price)
    TextView mTotalPricesV;

    @BindView(R.id.fee_price_detail)
    TextView mTotalPricesDetailV;

    /**
     * Enabled by setTotalPrice only while the total price of all picked goods is above zero.
     */
    @BindView(R.id.btn_confirm)
    View mConfirView;

    @BindView(R.id.item_order_desc)
    TextView mDescTv;
    @BindView(R.id.item_order_res)
    TextView mRawMaterialTv;  // 菜品原料
    @BindView(R.id.item_order_quantity)
    TextView mWeightTv;
    @BindView(R.id.item_order_vegetable)
    TextView mVegetableTv;  //肉菜比例
    @BindView(R.id.item_order_method)
    TextView mMethodTv;  // 制作方法
    @BindView(R.id.item_order_material)
    TextView mMaterialTv;  //配料
    @BindView(R.id.item_order_taste)
    TextView mTasteTv;  //口味
    @BindView(R.id.item_order_time)
    TextView mTimeTv;  //提供时间


    /**
     * Popup holding mOrderListRecyclerView; it is opened only when at least one item has a
     * positive selectCount.
     */
    @BindView(R.id.shop_dialog_select_ly)
    View mDialogSelectLy;

    /**
     * Each of these row containers is hidden by setData when its matching detail field is empty.
     */
    @BindView(R.id.item_remark_ly)
    View mRemarkLy;

    @BindView(R.id.item_rawMaterial_ly)
    View mRawMaterialLy;
    @BindView(R.id.item_weight_ly)
    View mWeightLy;
    @BindView(R.id.item_vegetable_ly)
    View mVegetableLy;
    @BindView(R.id.item_method_ly)
    View mMethodLy;
    @BindView(R.id.item_subsidiarymaterial_ly)
    View mSubsidiarymaterialLy;
    @BindView(R.id.item_taste_ly)
    View mTesteLy;
    @BindView(R.id.item_time_ly)
    View mTimeLy;


    @BindView(R.id.dialog_order_list)
    RecyclerView mOrderListRecyclerView;

    /**
     * Entry whose goodsId equals mGoogIds; it stays null if no category holds it, and then the add
     * and minus buttons do nothing.
     */
    private ShopAllBean mShopAllBean;


    /**
     * Goods id read from the "orderId" extra; 0 means the extra was missing and the page closes.
     */
    private long mGoogIds;
    /**
     * When true, the order is sent through createOrderByScheduleId with mTicketId as the schedule
     * id.
     */
    private boolean iSNoTicket;   // 有或者没有车票
    /**
     * Sent as ticketId in mCondition, or as scheduleId when iSNoTicket is true.
     */
    private long mTicketId;// 车票


    /**
     * Started for result with request code 30003; the ticket flag travels under the "share_title"
     * key, and the caller gets the updated bean back under "data".
     */
    public static void launch(Activity context, boolean tsNoTicket, long orderId, long ticketId, ShopMainResultBean shopMainResultBean) {
        Intent intent = new Intent(context, ShopItemOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("share_title", tsNoTicket);
        intent.putExtra("key_ticket_id", ticketId);
        intent.putExtra("data", shopMainResultBean);
        context.startActivityForResult(intent, 30003);
    }


    /**
     * Source of the category and goods list; returned to the caller under "data" with the counts
     * picked on this page.
     */
    private ShopMainResultBean mShopMainResultBean;


    /**
     * The back key passes through here first, so the result is set before the default handling
     * closes the page. The caller gets the same "data" extra as from the close buttons.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            Intent intent = new Intent();
            intent.putExtra("data", mShopMainResultBean);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected int getContentView() {
        return R.layout.shop_item_order_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "商品详情";
    }

    /**
     * Filled by setData from the detail response; the banner adapter and the page indicator both
     * read it.
     */
    private ArrayList<String> bannelPathList = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        mGoogIds = getIntent().getLongExtra("orderId", 0);
        iSNoTicket = getIntent().getBooleanExtra("share_title", false);
        mTicketId = getIntent().getLongExtra("key_ticket_id", 0);
        mShopMainResultBean = (ShopMainResultBean) getIntent().getSerializableExtra("data");
        // Without the goods id or the category list there is nothing to show or order from, so the
        // page closes at once.
        if (mGoogIds == 0 || mShopMainResultBean == null || mShopMainResultBean.categoryResList == null) {
            showToast("没有商品详情id");
            finish();
            return;
        }
        // The inventory id and ticket id are fixed for the page; onCommitOrders only rebuilds
        // goodsReqList.
        mCondition.goodsInventoryId = mShopMainResultBean.goodsInventoryId;
        mCondition.ticketId = mTicketId;
        // setTotalPrice below disables the button again when nothing is picked yet.
        mConfirView.setEnabled(true);
        // Every category is searched; if the same goodsId appears in several categories, the last
        // match wins.
        for (ShopTypeBean bean : mShopMainResultBean.categoryResList) {
            if (bean.goodsResList == null) {
                continue;
            }
            for (ShopAllBean shopAllBean : bean.goodsResList) {
                if (shopAllBean.goodsId == mGoogIds) {
                    mShopAllBean = shopAllBean;
                }
            }

        }

        // Holds the same category objects as mShopMainResultBean, so counts changed here also
        // change the bean returned to the caller.
        listTypeData.clear();
        listTypeData.addAll(mShopMainResultBean.categoryResList);

        // Draws the counts carried in from the previous page before the detail request returns.
        setCurrentDetailSelect();
        setSelectCount();
        setTotalPrice();

        showProcessDialog(true);
        mPresenter.queryGoodsdetail(mGoogIds);

        setTopTitleLisenning();

    }

    /**
     * Past 100 pixels of vertical scroll the full title bar replaces the floating back button;
     * scrolling back to 100 or less swaps them back.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTopTitleLisenning() {

        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //   scrollX 横向滚动条距离   scrollY 垂直滚动条距离
                if (scrollY > 100) {
                    mTitleFinishBnt.setVisibility(View.GONE);
                    mTitleLy.setVisibility(View.VISIBLE);
                } else {
                    mTitleLy.setVisibility(View.GONE);
                    mTitleFinishBnt.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    protected ShopItemDetailContract.IPresenter initPresenter() {
        return new ShopItemDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucent status is requested before super.onCreate, and the light status bar style
        // after it.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Both back ids return the shared bean as the result; both add ids share one path that checks
     * inventory first.
     */
    @OnClick({R.id.tv_order_add, R.id.item_order_minus, R.id.item_order_add, R.id.shop_all_prices, R.id.btn_confirm, R.id.tv_select_count, R.id.back_finish_btn2, R.id.dialog_clear_select_breakfast, R.id.back_finish_btn, R.id.select_breckfast_ly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_finish_btn2:
            case R.id.back_finish_btn:
                Intent intent = new Intent();
                intent.putExtra("data", mShopMainResultBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_order_add:
            case R.id.item_order_add:
                checkAndAddCount(mShopAllBean);
                break;
            case R.id.item_order_minus:
                minusHasSelectOrders(mShopAllBean);
                break;
            case R.id.shop_all_prices:
            case R.id.tv_select_count:
                // Works as a toggle: a hidden popup opens, a visible one closes.
                if (mDialogSelectLy.getVisibility() == View.GONE) {
                    List<ShopAllBean> listData = getSelectList();
                    // With nothing picked, the tap leaves the popup hidden.
                    if (listData.size() > 0) {
                        mDialogSelectLy.setVisibility(View.VISIBLE);
                        initSelectOrderList();
                    }
                } else {
                    mDialogSelectLy.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_confirm:
                onCommitOrders();
                break;
            case R.id.select_breckfast_ly:  //点击空白区域 关闭列表
                mDialogSelectLy.setVisibility(View.GONE);
                break;
            case R.id.dialog_clear_select_breakfast:  //清除已选列表
                clearOrderDialog();
                break;
        }
    }


    /**
     * Categories copied in initData; every count, price and request is computed by scanning it.
     */
    private List<ShopTypeBean> listTypeData = new ArrayList<>();
    /**
     * Request body for createOrder; also the source of the fields copied into ShopScCondition.
     */
    private ShopCondition mCondition = new ShopCondition();

    private void onCommitOrders() {
        // Cleared first so that a second tap, for example after a failed request, does not send
        // the same goods twice.
        mCondition.goodsReqList.clear();
        for (ShopTypeBean shopTypeBean : listTypeData) {
            if (shopTypeBean.goodsResList != null) {
                for (ShopAllBean goods : shopTypeBean.goodsResList) {
                    // Only goods with a positive count are sent, e.g. counts 2, 0 and 1 produce
                    // two ShopBody entries.
                    if (goods.selectCount > 0) {
                        //已经选中的商品
                        ShopBody shopBody = new ShopBody();
                        shopBody.goodsId = goods.goodsId;
                        shopBody.goodsNum = goods.selectCount;
                        mCondition.goodsReqList.add(shopBody);
                    }
                }
            }
        }
        showProcessDialog(true);
        // Both requests carry the same goods list; only the id field name and presenter call
        // differ.
        if (iSNoTicket) {
            ShopScCondition shopScCondition = new ShopScCondition();
            shopScCondition.goodsInventoryId = mCondition.goodsInventoryId;
            shopScCondition.scheduleId = mCondition.ticketId;
            shopScCondition.goodsReqList.clear();
            shopScCondition.goodsReqList.addAll(mCondition.goodsReqList);
            mPresenter.createOrderByScheduleId(shopScCondition);
        } else {
            mPresenter.createOrder(mCondition);
        }

    }


    /**
     * Stops with a toast when isNoInventory reports no stock, so the count is not raised.
     * Otherwise the counter, the picked total and the price are redrawn.
     */
    private void checkAndAddCount(ShopAllBean shopAllBean) {
        if (shopAllBean == null) {
            return;
        }
        if (shopAllBean.isNoInventory()) {
            showToast("没有库存了");
            return;
        }
        shopAllBean.addSelectCount();
        setCurrentDetailSelect();
        setSelectCount();
        setTotalPrice();

    }

    /**
     * Lowers the count with no stock check and redraws the same three views as checkAndAddCount.
     */
    private void minusHasSelectOrders(ShopAllBean shopAllBean) {
        if (shopAllBean == null) {
            return;
        }
        shopAllBean.ninusSelectCount();
        setCurrentDetailSelect();
        setSelectCount();
        setTotalPrice();
    }

    /**
     * Draws the stepper only for the item shown on this page; counts of other items affect only
     * the totals.
     */
    private void setCurrentDetailSelect() {
        if (mShopAllBean == null) {
            return;
        }
        if (mShopAllBean.selectCount > 0) {
            mCountTv.setText("" + mShopAllBean.selectCount);
            mAddOrderTv.setVisibility(View.GONE);
            mAddOrderLy.setVisibility(View.VISIBLE);
        } else {
            mCountTv.setText("0");  // 无选中状态 还原到初始状态
            mAddOrderTv.setVisibility(View.VISIBLE);
            mAddOrderLy.setVisibility(View.GONE);
        }
    }

    /**
     * Sums price times selectCount over every goods entry. For example, price 350 with 2 picked
     * and price 200 with 1 picked give 900, and 9.0 is passed to formatDouble2.
     */
    private void setTotalPrice() {
        long selectTotalPrice = 0;
        for (ShopTypeBean shopTypeBean : listTypeData) {
            if (shopTypeBean.goodsResList != null) {
                for (ShopAllBean goods : shopTypeBean.goodsResList) {
                    selectTotalPrice += goods.price * goods.selectCount;
                }
            }
        }
        if (selectTotalPrice > 0) {
            String priceStr = NumberUtils.formatDouble2(selectTotalPrice * 1.0 / 100);
            mTotalPricesV.setText(priceStr);
            mTotalPricesDetailV.setVisibility(View.VISIBLE);
            mConfirView.setEnabled(true);
        } else {
            mTotalPricesV.setText("0");  // 无选中状态 还原到初始状态
            mTotalPricesDetailV.setVisibility(View.GONE);
            // With a zero total, the confirm button is disabled so an empty order cannot be sent.
            mConfirView.setEnabled(false);
        }
    }


    /**
     * Returns a new list holding the goods with a positive count, in category order and then list
     * order.
     */
    private List<ShopAllBean> getSelectList() {
        List<ShopAllBean> selectOreder = new ArrayList<>();
        for (ShopTypeBean shopTypeBean : listTypeData) {
            if (shopTypeBean.goodsResList != null) {
                for (ShopAllBean goods : shopTypeBean.goodsResList) {
                    if (goods.selectCount > 0) {
                        selectOreder.add(goods);
                    }
                }
            }
        }
        return selectOreder;

    }

    /**
     * Builds the popup from the picked goods, so it reflects counts at the moment of opening. It
     * returns early with nothing picked.
     */
    private void initSelectOrderList() {
        List<ShopAllBean> selectOreder = getSelectList();

        if (selectOreder.size() == 0) {  //列表为空
            return;
        }
        // Flags are reset first because a goods entry that was first or last at an earlier opening
        // may now sit elsewhere.
        for (ShopAllBean goods : selectOreder) {
            goods.isTop = false;
            goods.isBottom = false;
        }
        // With a single picked item, that item gets both isTop and isBottom.
        selectOreder.get(0).isTop = true;
        selectOreder.get(selectOreder.size() - 1).isBottom = true;

        mDialogSelectLy.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are set on every opening.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderListRecyclerView.setLayoutManager(layoutManager);
        SelectOrderRecycleAdapter mSelectOrderRecycleAdapter = new SelectOrderRecycleAdapter(selectOreder);
        mOrderListRecyclerView.setAdapter(mSelectOrderRecycleAdapter);

        final List<ShopAllBean> finalSecllctOrder = selectOreder;
        // Clicks in the popup go through the same add and minus paths as the page, so the totals
        // and stepper update too.
        mSelectOrderRecycleAdapter.setLisent(new SelectOrderRecycleAdapter.ClickLisents() {
            @Override
            public void onItemClick(ShopAllBean item, boolean isAdd) {
                if (isAdd) {
                    // 增加
                    checkAndAddCount(item);
                } else {
                    // 减少
                    minusHasSelectOrders(item);

                    // An item whose count drops to zero is removed from the popup list, and the
                    // popup closes when the list becomes empty.
                    if (item.selectCount <= 0) {
                        finalSecllctOrder.remove(item);
                        if (finalSecllctOrder.size() <= 0) {
                            mDialogSelectLy.setVisibility(View.GONE);
                        }

                    }
                }
                // Redraws the popup after every click so the changed counts and removed rows
                // appear.
                mSelectOrderRecycleAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 清空列表中已选择的项目  更新头部列表和金额
     */
    private void clearOrderDialog() {
        new CommontDialog(this, "取消", "确定", "确认要清空已选商品吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets every goods count in all categories, not just the item shown on this
                // page.
                for (ShopTypeBean shopTypeBean : listTypeData) {
                    if (shopTypeBean.goodsResList != null) {
                        for (ShopAllBean goods : shopTypeBean.goodsResList) {
                            goods.selectCount = 0;
                        }
                    }
                }
                mDialogSelectLy.setVisibility(View.GONE);
                // Writes the same text setSelectCount would produce for a zero total.
                mSelectCountTv.setText("已选择" + 0);
                setCurrentDetailSelect();
                setTotalPrice();
            }
        });
    }


    /**
     * With no images, the pager and indicator are hidden and the full title bar is shown, because
     * the floating back button would have nothing behind it.
     */
    private void setBannelData() {
        if (bannelPathList == null || bannelPathList.size() == 0) {
            mViewPager.setVisibility(View.GONE);
            mPageSelectTv.setVisibility(View.GONE);
            mTitleFinishBnt.setVisibility(View.GONE);
            mTitleLy.setVisibility(View.VISIBLE);

            return;
        } else {
            // Starts at "1/N" because the pager is set to item 0 below.
            mPageSelectTv.setText("1" + "/" + bannelPathList.size());
            mTitleFinishBnt.setVisibility(View.VISIBLE);
            mTitleLy.setVisibility(View.GONE);

            mViewPager.setVisibility(View.VISIBLE);
            ShopDetailBannelAdapter fragment = new ShopDetailBannelAdapter(this, bannelPathList);
            mViewPager.setAdapter(fragment);
            // Refreshes the "current/total" text from getCurrentItem whenever the pager reports a
            // scroll change.
            mViewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LogUtils.d("onScrollChange", scrollX + "   -- " + scrollY + " **  " + oldScrollX + "  *** " + oldScrollY);
                    mPageSelectTv.setText((mViewPager.getCurrentItem() + 1) + "/" + bannelPathList.size());
                }
            });

            mViewPager.setCurrentItem(0);
            // A single image is not auto-scrolled and needs no "1/1" indicator.
            if (bannelPathList.size() == 1) {
                mViewPager.stopAutoScroll();
                mPageSelectTv.setVisibility(View.GONE);
            } else {
                mViewPager.startAutoScroll();
                mPageSelectTv.setVisibility(View.VISIBLE);

            }
        }


    }

    /**
     * Sums selectCount over every goods entry, e.g. counts 2 and 1 show "已选择3".
     */
    private void setSelectCount() {
        int selectCount = 0;
        for (ShopTypeBean shopTypeBean : listTypeData) {
            if (shopTypeBean.goodsResList != null) {
                for (ShopAllBean goods : shopTypeBean.goodsResList) {
                    selectCount += goods.selectCount;
                }
            }
        }
        mSelectCountTv.setText("已选择" + selectCount);
    }

    /**
     * Fills the name, price and optional rows from the detail response, then rebuilds the banner
     * list.
     */
    private void setData(GoodsdetailBean data) {
        if (data == null) {
            return;
        }
        // The price is divided by 100 before formatting, e.g. 350 becomes 3.5.
        String priceStr = NumberUtils.formatDouble2(data.price * 1.0 / 100);

        mPriceTv.setText(priceStr);
        mNameTv.setText(data.goodsName);
        // Each optional row is shown only when its text is non-empty, so a null or "" field hides
        // the whole row.
        if (!TextUtils.isEmpty(data.remark)) {
            mDescTv.setText(data.remark);
            mRemarkLy.setVisibility(View.VISIBLE);
        } else {
            mRemarkLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.rawMaterial)) {
            mRawMaterialTv.setText(data.rawMaterial);
            mRawMaterialLy.setVisibility(View.VISIBLE);
        } else {
            mRawMaterialLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.weight)) {
            mWeightTv.setText(data.weight);
            mWeightLy.setVisibility(View.VISIBLE);
        } else {
            mWeightLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.meatVegetable)) {
            mVegetableTv.setText(data.meatVegetable);
            mVegetableLy.setVisibility(View.VISIBLE);
        } else {
            mVegetableLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.manufacturingMethod)) {
            mMethodTv.setText(data.manufacturingMethod);
            mMethodLy.setVisibility(View.VISIBLE);
        } else {
            mMethodLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.subsidiaryMaterial)) {
            mMaterialTv.setText(data.subsidiaryMaterial);
            mSubsidiarymaterialLy.setVisibility(View.VISIBLE);
        } else {
            mSubsidiarymaterialLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.taste)) {
            mTasteTv.setText(data.taste);
            mTesteLy.setVisibility(View.VISIBLE);
        } else {
            mTesteLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.provideTime)) {
            mTimeTv.setText(data.provideTime);
            mTimeLy.setVisibility(View.VISIBLE);
        } else {
            mTimeLy.setVisibility(View.GONE);
        }

        bannelPathList.clear();
        String imgurl = data.detailImgUrls;
        if (imgurl != null) {
            // A comma-separated list gives one banner page per part, e.g. "a.jpg,b.jpg" gives two
            // pages.
            String[] urlArray = imgurl.split(",");
            for (String url : urlArray) {
                LogUtils.d("bannelPathList", url);
                bannelPathList.add(url);
            }
        } else {
            // When there is no detail image list, the single imgUrl is used; if both are null, the
            // list stays empty and the banner is hidden.
            String commonImg = data.imgUrl;
            if (commonImg != null) {
                bannelPathList.add(commonImg);
            }

        }

        // Runs even when the list is empty, so the title bar and back button are switched
        // correctly.
        setBannelData();
    }

    /**
     * Closes the loading dialog opened in initData before drawing the detail.
     */
    @Override
    public void onOrderDetailSuccess(GoodsdetailBean dataBean) {
        dismissProcessDialog();
        setData(dataBean);
    }

    /**
     * Only closes the dialog and shows the message; the page stays open with whatever was already
     * drawn.
     */
    @Override
    public void onError(String error) {
        dismissProcessDialog();
        showToast(error);
    }

    /**
     * Opens the order page for the new goodsOrderId, then returns the shared bean to the caller
     * and closes this page.
     */
    @Override
    public void onCreatOrderSuccess(CreatOrdersResultBean resultBean) {
        // 创建订单成功
        dismissProcessDialog();

        ShopOrderActivity.launch(this, resultBean.goodsOrderId);


        Intent intent = new Intent();
        intent.putExtra("data", mShopMainResultBean);
        setResult(RESULT_OK, intent);
        finish();


    }

    /**
     * The page stays open with the picked counts unchanged, so the user can press confirm again.
     */
    @Override
    public void onCreatOrderFail(String error) {
        dismissProcessDialog();
        showToast(error);
    }
}
