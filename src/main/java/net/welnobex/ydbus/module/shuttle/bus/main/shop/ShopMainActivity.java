/*
 * Runs a breakfast shop screen where the user picks goods by category, sees the running count and
 * total, and submits an order tied to either a bought ticket or a chosen line schedule. Presenter
 * results come back through the contract callbacks, and the goods loads end in setShopData. That
 * method refills listTypeData, the one list shared by both adapters and the floating header
 * decoration. Selected quantities live on the ShopAllBean objects themselves, so totals, the
 * selected panel and the submit request are all rebuilt by scanning that list. On each resume the
 * orders and unpaid orders are requested again, and the first order result opens a ticket picker
 * whose choice reloads the goods for that ticket.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.SelectOrderRecycleAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.shopAllRecycleAdapter2;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.shopTypeRecycleAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.CreatOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopAllBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopBody;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMainResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopTypeBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.UnPayOrdersResultBean;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShopMainActivity extends AppBaseActivity<ShopContract.IView, ShopContract.IPresenter> implements ShopContract.IView {

    @BindView(R.id.shop_list_all)
    RecyclerView mAllRecyclerView;
    @BindView(R.id.shop_list_type)
    RecyclerView mTypeRecyclerView;
    @BindView(R.id.shop_dialog_select_ly)
    View mDialogSelectLy;
    @BindView(R.id.tv_select_count)
    TextView mSelectCountTv;
    @BindView(R.id.btn_confirm)
    View mConfirView;
    @BindView(R.id.dialog_order_list)
    RecyclerView mOrderListRecyclerView;
    @BindView(R.id.select_breckfast_ly)
    View mBreakFastLy;
    @BindView(R.id.shop_main_ly)
    View mMainShopLy;
    @BindView(R.id.fee_price_detail)
    TextView mTotalPricesDetailV;
    @BindView(R.id.tv_price)
    TextView mTotalPricesV;

    @BindView(R.id.to_select_order_top)
    TextView mSelectOrderV;
    @BindView(R.id.select_order_time)
    TextView mSelectTimeV;
    @BindView(R.id.select_order_line)
    TextView mSelectLineV;
    @BindView(R.id.select_order_station_on)
    TextView mSelectOnstationV;
    @BindView(R.id.select_order_station_off)
    TextView mSelectOffstationV;
    @BindView(R.id.select_order_top_ly)
    View mSelectTopView;
    /**
     * Refilled in place with clear and addAll instead of being reassigned, so the object handed to
     * both adapters and the decoration stays the one being updated; after a load it holds the
     * server categories plus one blank trailing entry.
     */
    private List<ShopTypeBean> listTypeData = new ArrayList<>();
    private shopAllRecycleAdapter2 mAllRecycleAdapter;
    private shopTypeRecycleAdapter mTypeRecycleAdapter;
    /**
     * ticketId holds either a ticket id or a parsed schedule id, as iSNoTicket says;
     * goodsInventoryId comes from the last loaded goods data, and goodsReqList is rebuilt on every
     * submit.
     */
    private ShopCondition mCondition = new ShopCondition();//创建订单请求
    private ItemShopHeaderDecoration mDecoration;//浮动标签修饰
    private ShopMainResultBean mShopMainResultBean;//商品分类数据
    private ShopOrdersResultBean mOrderList;
    /**
     * Cleared once the ticket popup has been shown, and set again only when a cancel closes that
     * popup, so the next order list result reopens it.
     */
    private boolean isFirst;//首次加载订单列表时弹出选择框
    /**
     * Set true by setSelectLine when a schedule is found and false by setSelectOrder; it picks the
     * create call in onCommitOrders and is passed on to the goods detail page.
     */
    private boolean iSNoTicket;//是否按班次（无票）下单
    private Dialog mDialog;
    private BottomPopupWindow mOrderListDialog;
    private ShuttleLineDetail mLine;


    @Override
    protected int getContentView() {
        return R.layout.shop_main_ui;
    }

    @Override
    protected ShopContract.IPresenter initPresenter() {
        return new ShopPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "早餐供应";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isFirst = true;
        iSNoTicket = false;
        // Returning false leaves touches unconsumed, so the view still handles them itself,
        // including the click bound in onClick that hides the panel.
        mBreakFastLy.setOnTouchListener((v, event) -> false);
        showProcessDialog(true);
        // Before any ticket is chosen the goods are requested with ticket id 0; the result arrives
        // in onShopTypeSuccess.
        mPresenter.queryGoodsListByTicketID(0L);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTypeRecyclerView.setLayoutManager(layoutManager);
        mTypeRecycleAdapter = new shopTypeRecycleAdapter(listTypeData);
        mTypeRecyclerView.setAdapter(mTypeRecycleAdapter);
        mTypeRecycleAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last position is the blank entry appended in setShopData, so taps on it are
                // ignored.
                if (position == listTypeData.size() - 1) return;
                refreshTypeData(position);
            }
        });
        // Super starts the default scroll first, and startSmoothScroll then replaces it with the
        // TopLinearSmoothScroller aimed at the same position, so the custom scroller decides where
        // the item stops.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            TopLinearSmoothScroller scroller = new TopLinearSmoothScroller(ShopMainActivity.this);

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                super.smoothScrollToPosition(recyclerView, state, position);
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mAllRecyclerView.setLayoutManager(manager);
        mAllRecycleAdapter = new shopAllRecycleAdapter2(listTypeData);
        mAllRecyclerView.setAdapter(mAllRecycleAdapter);
        mAllRecycleAdapter.setLisent(new shopAllRecycleAdapter2.ClickLisents() {
            @Override
            public void onItemChildrenClick(ShopAllBean its) {
                // Goods with no inventory left ignore detail taps.
                if (its.inventory <= 0) return;
                // While the select-order prompt is visible, taps go to line selection instead of
                // the goods detail; checkAndAddCount makes the same check before adding.
                if (mSelectOrderV.getVisibility() == View.VISIBLE) {
                    ShopSelectLineActivity.launch(ShopMainActivity.this, mLine);
                } else {
                    ShopItemOrderDetailActivity.launch(ShopMainActivity.this, iSNoTicket, its.goodsId, mCondition.ticketId, mShopMainResultBean);
                }
            }

            @Override
            public void onItemClick(ShopAllBean its, boolean add) {
                if (add) {
                    checkAndAddCount(its);
                } else {
                    minusHasSelectOrders(its);
                }
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShopMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);//透明状态栏
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);

    }

    @Override
    public void onError(String data) {
        dismissProcessDialog();
        showToast(data);
    }

    @Override
    public void onUnPayOrderSuccess(UnPayOrdersResultBean data) {
        // A null unpaid-order result shows nothing.
        if (data == null) return;
        unPayOrderDialog(data.id);
    }

    @Override
    public void onOrderSuccess(ShopOrdersResultBean data) {
        dismissProcessDialog();
        if (data == null) return;
        mOrderList = data;
        // The list is stored on every result, but the popup opens only once per isFirst cycle.
        if (!isFirst) return;
        isFirst = false;
        showOrderListDialog(data);
    }

    @Override
    public void onCancelOrderSuccess(String data) {
        dismissProcessDialog();
        showToast(data);
        // If the cancel came while the ticket popup was open, the popup is closed and isFirst is
        // reset, so the refreshed list below opens it again.
        if (mOrderListDialog != null && mOrderListDialog.isshow()) {
            mOrderListDialog.dismiss();
            isFirst = true;
        }
        mPresenter.queryOrdersList();
    }

    @Override
    public void onCreatOrderSuccess(CreatOrdersResultBean data) {
        dismissProcessDialog();
        ShopOrderActivity.launch(this, data.goodsOrderId);
    }

    @Override
    public void onCreatOrderFail(String data) {
        dismissProcessDialog();
        // The failure text is not shown; a fixed sold-out notice is shown instead.
        NoCountOrderDialog();
    }

    private void NoCountOrderDialog() {
        DialogUitls.showOneCenterDialog(ShopMainActivity.this, null
                , "温馨提示"
                , new SpannableString("当前订单内的部分商品已售罄，请重新选择商。")
                , "我知道了");
    }

    @Override
    public void onShopTypeSuccess(ShopMainResultBean data) {
        dismissProcessDialog();
        mShopMainResultBean = data;
        setShopData();
    }

    private void setShopData() {
        // Null data or null categories leave the current screen as it is.
        if (mShopMainResultBean == null) return;
        if (mShopMainResultBean.categoryResList == null) return;
        // Copied so that the next submit sends the inventory id that matches the goods now shown.
        mCondition.goodsInventoryId = mShopMainResultBean.goodsInventoryId;
        listTypeData.clear();
        listTypeData.addAll(mShopMainResultBean.categoryResList);
        // The blank entry makes the list one longer: three categories give four entries, index 0
        // is selected and index 1 gets selectsUp 2, the mark for the entry below the selected one.
        listTypeData.add(new ShopTypeBean());
        listTypeData.get(0).isSelect = true;
        // After the add the size is at least 1; with zero categories, index 0 is the blank entry
        // and there is no index 1 to mark.
        if (listTypeData.size() > 1)
            listTypeData.get(1).selectsUp = 2;//初始化选中左侧点的阴影
        mTypeRecycleAdapter.notifyDataSetChanged();
        mAllRecycleAdapter.notifyDataSetChanged();
        // The decoration is created only on the first load, and later loads only reset its tag;
        // price and count are recomputed because the new beans carry their own counts.
        initFloatTile();
        setTotalPrice();
        setSelectCount();
    }

    @OnClick({R.id.btn_confirm, R.id.select_breckfast_ly, R.id.shop_all_prices, R.id.back_finish_btn, R.id.dialog_clear_select_breakfast, R.id.top_orders_ly, R.id.tv_select_count, R.id.shop_my_orders})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                onCommitOrders();
                break;
            case R.id.shop_all_prices:
            case R.id.tv_select_count:
                // Tapping the count or the price toggles the selected-goods panel, but it opens
                // only when at least one item has a count above zero.
                if (mDialogSelectLy.getVisibility() == View.GONE) {
                    if (getSelectList().size() > 0) {//防止都是0 数量
                        mDialogSelectLy.setVisibility(View.VISIBLE);
                        initSelectOrderList();
                    }
                } else {
                    mDialogSelectLy.setVisibility(View.GONE);
                }
                break;
            case R.id.select_breckfast_ly:
                mDialogSelectLy.setVisibility(View.GONE);
                break;
            case R.id.back_finish_btn:
                finish();
                break;
            case R.id.dialog_clear_select_breakfast:
                clearOrderDialog();
                break;
            case R.id.top_orders_ly:
                ShopSelectLineActivity.launch(this, mLine);
                break;
            case R.id.shop_my_orders:
                ShopMyOrderActivity.launch(this);
                break;
        }
    }

    /**
     * After confirmation every count is zeroed across all categories; the label is set to 0
     * directly because every count is now known to be zero.
     */
    private void clearOrderDialog() {
        new CommontDialog(this, "取消"
                , "确定"
                , "确认要清空已选商品吗？", (v) -> {
            for (ShopTypeBean its : listTypeData) {
                if (its.goodsResList == null) continue;
                for (ShopAllBean it : its.goodsResList) {
                    it.selectCount = 0;
                }
            }
            mAllRecycleAdapter.notifyDataSetChanged();
            mTypeRecycleAdapter.notifyDataSetChanged();
            mDialogSelectLy.setVisibility(View.GONE);
            mSelectCountTv.setText("已选择" + 0);//已选择商品文字
            setTotalPrice();//刷新底部总价
        });
    }

    private void onScollToTopLisent(int postion) {
    }

    private void unPayOrderDialog(long goodsOrderId) {
        // Ids of zero or below are ignored, and no second dialog is stacked while one is showing;
        // queryUnpayOrders runs on every resume, so this guard stops repeats. Pay opens the order
        // page, and cancel ends in onCancelOrderSuccess.
        if (goodsOrderId <= 0) return;
        if (mDialog != null && mDialog.isShowing()) return;
        mDialog = DialogUitls.showCenterDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopOrderActivity.launch(ShopMainActivity.this, goodsOrderId);
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProcessDialog(true);
                        mPresenter.cancelOrder(goodsOrderId);
                    }
                }
                , "待支付订单"
                , "您有一个待支付的订单！"
                , "立即支付"
                , "取消订单");
    }

    /**
     * Clears every flag, then marks the neighbours: for position 2 in a five-entry list, index 1
     * gets selectsUp 1, index 3 gets selectsUp 2 and index 2 is selected. The goods list, built
     * from the same listTypeData, then scrolls to that index.
     */
    private void refreshTypeData(int postion) {
        for (int i = 0; i < listTypeData.size(); i++) {
            ShopTypeBean data = listTypeData.get(i);
            data.isSelect = false;
            data.selectsUp = 0;
        }
        if (postion > 0) {
            listTypeData.get(postion - 1).selectsUp = 1;
        }
        if (postion < listTypeData.size() - 1) {
            listTypeData.get(postion + 1).selectsUp = 2;
        }
        listTypeData.get(postion).isSelect = true;
        mTypeRecycleAdapter.notifyDataSetChanged();
        mAllRecyclerView.smoothScrollToPosition(postion);
    }

    /**
     * Builds a new adapter over a snapshot of the selected beans; isTop and isBottom mark the
     * first and last rows for the adapter.
     */
    private void initSelectOrderList() {
        List<ShopAllBean> list = getSelectList();
        if (list.size() == 0) {
            return;
        }
        for (ShopAllBean it : list) {
            it.isTop = false;
            it.isBottom = false;
        }
        ShopAllBean top = list.get(0);
        top.isTop = true;
        ShopAllBean bottom = list.get(list.size() - 1);
        bottom.isBottom = true;
        mDialogSelectLy.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mOrderListRecyclerView.setLayoutManager(linearLayoutManager);
        SelectOrderRecycleAdapter mSelectOrderRecycleAdapter = new SelectOrderRecycleAdapter(list);
        mOrderListRecyclerView.setAdapter(mSelectOrderRecycleAdapter);
        mSelectOrderRecycleAdapter.setLisent(new SelectOrderRecycleAdapter.ClickLisents() {
            @Override
            public void onItemClick(ShopAllBean its, boolean add) {
                if (add) {
                    checkAndAddCount(its);
                } else {
                    minusHasSelectOrders(its);
                    // Dropping a count from 1 to 0 removes the row from the panel list, and the
                    // panel hides once no rows are left.
                    if (its.selectCount <= 0) {
                        list.remove(its);
                        if (list.size() <= 0)
                            mDialogSelectLy.setVisibility(View.GONE);
                    }
                }
                mSelectOrderRecycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The prompt check comes first, then the inventory check, and only then is the count raised
     * and the label, total and both lists refreshed.
     */
    private void checkAndAddCount(ShopAllBean its) {
        if (mSelectOrderV.getVisibility() == View.VISIBLE) {
            ShopSelectLineActivity.launch(ShopMainActivity.this, mLine);
            return;
        }
        if (its.isNoInventory()) {
            showToast("没有库存了");
            return;
        }
        its.addSelectCount();
        setSelectCount();//已选择商品文字
        setTotalPrice();//刷新底部总价
        mAllRecycleAdapter.notifyDataSetChanged();
        mTypeRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by the goods list and the selected panel, so both views and the totals stay in step
     * after a decrement.
     */
    private void minusHasSelectOrders(ShopAllBean its) {
        its.ninusSelectCount();
        setSelectCount();//已选择商品文字
        setTotalPrice();//刷新底部总价
        mAllRecycleAdapter.notifyDataSetChanged();
        mTypeRecycleAdapter.notifyDataSetChanged();
    }

    /** 提交订单 */
    private void onCommitOrders() {
        // The request list is rebuilt from scratch on each submit: goods with counts 2 and 0 give
        // a single ShopBody with goodsNum 2.
        mCondition.goodsReqList.clear();
        for (ShopTypeBean typeBean : listTypeData) {//遍历每一个种类的
            if (typeBean.goodsResList == null) continue;
            for (ShopAllBean its : typeBean.goodsResList) {//遍历每一个商品id
                if (its.selectCount > 0) {
                    ShopBody body = new ShopBody();
                    body.goodsId = its.goodsId;
                    body.goodsNum = its.selectCount;
                    mCondition.goodsReqList.add(body);
                }
            }
        }
        showProcessDialog(true);
        // On the schedule path, the schedule id is the value setSelectLine parsed into
        // mCondition.ticketId, and the goods list is copied into a ShopScCondition.
        if (iSNoTicket){//无票订单
            ShopScCondition condition = new ShopScCondition();
            condition.goodsInventoryId = mCondition.goodsInventoryId;
            condition.scheduleId=mCondition.ticketId;
            condition.goodsReqList.clear();
            condition.goodsReqList.addAll(mCondition.goodsReqList);
            mPresenter.createOrderByScheduleId(condition);
        }
        else {//有票订单
            mPresenter.createOrder(mCondition);
        }
    }

    /**
     * Called by the decoration on the goods list. Positions above zero are shifted down by one, so
     * p 3 highlights index 2 and p 0 and 1 both highlight index 0; the highlight is the same as in
     * refreshTypeData, but nothing is scrolled.
     */
    private ItemShopHeaderDecoration.onChangeLisent mChangeLisent = new ItemShopHeaderDecoration.onChangeLisent() {
        @Override
        public void onChange(int p) {
            if (p > 0) p = p - 1;
            ShopTypeBean its = listTypeData.get(p);
            for (int i = 0; i < listTypeData.size(); i++) {
                ShopTypeBean data = listTypeData.get(i);
                data.isSelect = false;
                data.selectsUp = 0;
            }
            if (p > 0) {
                listTypeData.get(p - 1).selectsUp = 1;
            }
            if (p < listTypeData.size() - 1) {
                listTypeData.get(p + 1).selectsUp = 2;
            }
            its.isSelect = true;
            mTypeRecycleAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The decoration is added only once so that reloads do not stack decorations; the tag is reset
     * to the first entry, which is the blank entry when there are no categories.
     */
    private void initFloatTile() {
        if (mDecoration == null) {
            mDecoration = new ItemShopHeaderDecoration(this, listTypeData);
            mAllRecyclerView.addItemDecoration(mDecoration);
            mDecoration.setOnchangeLisehnt(mChangeLisent);
        }
        ItemShopHeaderDecoration.setCurrentTag(listTypeData.get(0).categoryName);
    }

    /**
     * Prices are summed as price times count in hundredths: 350 times 2 plus 120 times 1 gives
     * 820, so 8.2 is passed to formatDouble2. A zero total shows 0, hides the detail and disables
     * the confirm button.
     */
    private void setTotalPrice() {
        long prices = 0;
        for (ShopTypeBean typeBean : listTypeData) {//遍历每一个种类的
            if (typeBean.goodsResList == null) continue;
            for (ShopAllBean its : typeBean.goodsResList) {//遍历每一个商品id
                prices += (its.price * its.selectCount);
            }
        }
        if (prices > 0) {
            String s = NumberUtils.formatDouble2((double) prices * 1.0d / 100.0d);
            mTotalPricesV.setText(s);
            mTotalPricesDetailV.setVisibility(View.VISIBLE);
            mConfirView.setEnabled(true);
        } else {
            mTotalPricesV.setText("0");
            mTotalPricesDetailV.setVisibility(View.GONE);
            mConfirView.setEnabled(false);
        }
    }

    /**
     * Sums quantities, not distinct goods: counts of 2 and 1 show 已选择3.
     */
    private void setSelectCount() {
        int count = 0;
        for (ShopTypeBean typeBean : listTypeData) {//遍历每一个种类的
            if (typeBean.goodsResList == null) continue;
            for (ShopAllBean its : typeBean.goodsResList) {//遍历每一个商品id
                count += its.selectCount;
            }
        }
        mSelectCountTv.setText("已选择" + count);
    }

    /**
     * The returned list holds the same bean references as goodsResList, so panel changes act
     * directly on the main list's items.
     */
    private List<ShopAllBean> getSelectList() {
        List<ShopAllBean> select = new ArrayList<>();
        for (ShopTypeBean typeBean : listTypeData) {//遍历每一个种类的
            if (typeBean.goodsResList == null) continue;
            for (ShopAllBean its : typeBean.goodsResList) {//遍历每一个商品id
                if (its.selectCount > 0) {
                    select.add(its);
                }
            }
        }
        return select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 30003 replaces the goods data from extra data, and 30004
        // replaces the chosen line; results with a null intent are ignored.
        if (requestCode == 30003 && data != null) {
            mShopMainResultBean = (ShopMainResultBean) data.getSerializableExtra("data");
            setShopData();
        } else if (requestCode == 30004 && data != null) {
            mLine = (ShuttleLineDetail) data.getSerializableExtra("data");
            setSelectLine();
        }
    }

    /**
     * Runs on the first start as well, so the ticket popup and the unpaid check both come from
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.queryOrdersList();
        mPresenter.queryUnpayOrders();
    }

    private void showOrderListDialog(ShopOrdersResultBean data) {
        if (mOrderList == null) return;
        // The loop does not break, so the last ticket marked isSelect is the one preselected. In
        // the popup, a tap on the buy-order area closes this screen, and any other click applies
        // the selection.
        if (mOrderListDialog != null && mOrderListDialog.isshow()) return;
        ShopOrderBean orderBean = null;
        for (ShopOrderBean bean : mOrderList.canBuyTicket) {
            if (bean.isSelect) orderBean = bean;
        }
        mOrderListDialog = new BottomPopupWindow(this, data, orderBean, (v) -> {
            if (v.getId() == R.id.dialog_to_buy_order_ly)
                finish();
            else
                getSelectOrders();
        });
        mOrderListDialog.show(mMainShopLy);
    }

    /**
     * Applies the first ticket marked isSelect; if none is marked, nothing changes.
     */
    private void getSelectOrders() {//已选择的订单
        for (ShopOrderBean item : mOrderList.canBuyTicket) {
            if (!item.isSelect) continue;
            setSelectOrder(item);
            break;
        }
    }

    /**
     * Null shows the prompt again. Otherwise it switches to ticket mode, fills the top bar and
     * reloads the goods for that ticket, and setShopData then replaces the categories and their
     * counts.
     */
    private void setSelectOrder(ShopOrderBean item) {
        if (item == null) {
            mSelectOrderV.setVisibility(View.VISIBLE);
            mSelectTopView.setVisibility(View.GONE);
            return;
        }
        mCondition.ticketId = item.ticketId;
        iSNoTicket = false;
        mSelectTopView.setVisibility(View.VISIBLE);
        mSelectOrderV.setVisibility(View.GONE);
        mSelectTimeV.setText(item.ticketTimeStr);
        mSelectLineV.setText(item.lineName);
        mSelectOnstationV.setText(item.getOnStation());
        mSelectOffstationV.setText(item.getOffStation());
        showProcessDialog(true);
        mPresenter.queryGoodsListByTicketID(item.ticketId);
    }

    /**
     * The last selected calendar under any selected schedule wins. Long.parseLong throws
     * NumberFormatException on a non-numeric id. With no selected calendar, the goods are not
     * reloaded and iSNoTicket stays as it was, yet the top bar is still shown with an empty date.
     */
    private void setSelectLine() {
        if (mLine == null) {
            mSelectOrderV.setVisibility(View.VISIBLE);
            mSelectTopView.setVisibility(View.GONE);
            return;
        }
        String scheduleId = "";
        String dataStr = "";
        for (ShuttleSchedule schedule : mLine.scheduleList) {
            if (!schedule.isSelected) continue;
            for (ShuttleCalendar calendar : schedule.calendar) {
                if (!calendar.isSelected) continue;
                scheduleId = calendar.scheduleId;
                dataStr = calendar.getMYD2() + " 周" + calendar.getWeek(this) + " " + schedule.time;
            }
        }
        if (!TextUtils.isEmpty(scheduleId)){
            iSNoTicket=true;
            mCondition.ticketId=Long.parseLong(scheduleId);
            showProcessDialog(true);
            mPresenter.queryGoodsListByscheduleId(scheduleId);
        }
        mSelectTopView.setVisibility(View.VISIBLE);
        mSelectOrderV.setVisibility(View.GONE);
        mSelectTimeV.setText(dataStr);
        mSelectLineV.setText(mLine.lineBaseInfo.lineName);
        mSelectOnstationV.setText(mLine.lineBaseInfo.startStationName);
        mSelectOffstationV.setText(mLine.lineBaseInfo.endStationName);
    }
}
