/*
 * Shows a paged list of orders that can be invoiced for one business type, lets the user select
 * orders, totals their amounts and submits the selected order ids. launch stores the business type
 * in the intent, and initData reads it, builds the adapter on mList and calls refresh for page 1.
 * The presenter answers through onBillListSuccess, onBillListNextSuccess or showError, and
 * load-more asks for pageNo + 1. Item taps and the select-all control change the isSelected flags
 * on mList items, and setPrices and gotoNext read those flags to fill the summary, set the next
 * button and build the submit body.
 */
package net.welnobex.ydbus.module.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.bill.adpter.BillSelectOrderAdapter;
import net.welnobex.ydbus.module.bill.bean.BillOrderBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderSubmitBean;
import net.welnobex.ydbus.module.bill.module.BillListContract;
import net.welnobex.ydbus.module.bill.module.BillListPresenter;
import net.welnobex.ydbus.module.body.BillNextBody;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Acts as the view for BillListPresenter and as the adapter's load-more listener, so list pages
 * arrive through both refresh and requestMoreData.
 */
public class BillListActivity extends AppBaseActivity<BillListContract.IBillView, BillListContract.IBillPresenter> implements BillListContract.IBillView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bill_select_result)
    TextView mBillResult;
    @BindView(R.id.bill_next)
    TextView mBillNextBnt;
    @BindView(R.id.bill_all_select)
    ImageView mBillAllSelecttImg;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page counter for the presenter. A refresh resets it to 1 and every loaded load-more page
     * raises it by one.
     */
    private int pageNo=1;

    private BillSelectOrderAdapter mAdapter;
    /**
     * Handed to the adapter at construction, and every selection flag read by setPrices and
     * gotoNext lives on its items.
     */
    private List<BillOrderBean> mList = new ArrayList<>();
    /**
     * Business type sent with every list request and placed in the submit body.
     */
    private int mBiztype;

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_list_ui;
    }

    @Override
    protected String getPageTitle() {
        return "开票订单";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle bundle) {
        requestBaseInit(mToolbar, getPageTitle());
        // Falls back to 0 when the activity is started without the extra.
        mBiztype = getIntent().getIntExtra("key_biz_type",0);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mAdapter = new BillSelectOrderAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is built from the adapter.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无开票订单信息", R.drawable.ic_empty_custom_line));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a row flips its flag. For example, if row 0 is selected and row 2 is
                // tapped, row 2 becomes selected and row 0 is cleared; tapping row 2 again leaves
                // no row selected.
                mList.get(position).isSelected = !mList.get(position).isSelected;
                // selecting an order clears the selection of all other orders
                if(mList.get(position).isSelected){
                    for (int i = 0; i < mList.size(); i++) {
                        if(i!=position){
                            mList.get(i).isSelected = false;
                        }
                    }
                }
                LogUtils.d("BillSelectOrderAdapter", "选中" + mList.get(position).toString());
                // The whole list is redrawn because a single tap can change several rows.
                mAdapter.notifyDataSetChanged();
                // Recomputes the summary, the next button and the select-all icon from the new
                // flags.
                setPrices();
            }
        });
        // Starts the first load once the adapter and listeners are in place, so the response
        // always has an adapter to fill.
        refresh();
    }

    private void refresh(){
        // The list is about to be replaced, so the select-all state, the summary and the next
        // button are reset before the request goes out.
        mBillAllSelecttImg.setSelected(false);
        mBillResult.setText("已选择 0 个订单，共0.00元");
        mBillNextBnt.setEnabled(false);
        showProcessDialog(true);
        // pageNo must be reset before the request so a later load-more asks for page 2 and not a
        // page after the old position.
        pageNo = 1;
        mPresenter.getBillListBybiztype(mBiztype,pageNo);
    }

    @Override
    protected BillListContract.IBillPresenter initPresenter() {
        return new BillListPresenter(mLifecycleProvider, getHandler());
    }

    public static void launch(Context context, int biztype) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.putExtra("key_biz_type", biztype);
        context.startActivity(intent);
    }


    /**
     * Counts the selected items and sums their money as BigDecimal. For example, selected items of
     * 12.50 and 3.00 give count 2 and a total of 15.5, shown as "已选择 2 个订单，共15.5元" because the
     * total is printed through floatValue.
     */
    private void setPrices() {
        // An empty list shows the zero summary and disables next, and it also returns before the
        // select-all check, where a count of 0 would equal a size of 0.
        if(mList.size()==0){
            mBillResult.setText("已选择 0 个订单，共0.00元");
            mBillNextBnt.setEnabled(false);
            return;
        }
        int count =0;
        BigDecimal totlePrice = new BigDecimal("0");
        for (BillOrderBean item : mList) {
            if (item.isSelected) {
                ++count;
                BigDecimal parseDouble = new BigDecimal(item.money);
                totlePrice = parseDouble.add(totlePrice);
                LogUtils.d("parseDoublemoney", item.money + " ---> parseDouble = " + parseDouble.floatValue() + "    totlePrice = " + totlePrice.floatValue());
            }
        }
        // If the total is not above zero, the zero summary is shown and next is disabled even when
        // items are selected, for example when only an order with money 0 is chosen.
        if(totlePrice.floatValue()>0) {
            mBillResult.setText("已选择 " + count + " 个订单，共" + totlePrice.floatValue() + "元");
            mBillNextBnt.setEnabled(true);
        }else{
            mBillResult.setText("已选择 0 个订单，共0.00元");
            mBillNextBnt.setEnabled(false);
        }
        // The select-all icon is on only when every loaded item is selected.
        if(count == mList.size()){
            mBillAllSelecttImg.setSelected(true);
        }else{
            mBillAllSelecttImg.setSelected(false);
        }
    }

    /**
     * Collects tblOrderId from each selected item and calls the presenter only when at least one
     * id was added, so pressing next with nothing selected does nothing.
     */
    private void gotoNext(){
        if(mList.size()>0){
            BillNextBody body = new BillNextBody();
            body.bizType = mBiztype;
            for (BillOrderBean item:
                    mList) {
                if(item.isSelected){
                    body.orderIds.add(item.tblOrderId);
                }
            }
            if(body.orderIds.size()>0) {
                showProcessDialog(true);
                mPresenter.BillSubmit(body);
            }
        }
    }

    /**
     * Clears every loading indicator that may be showing, whether it came from the dialog,
     * pull-to-refresh or load-more, before the message is shown.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        LogUtils.e("showErrorbill", "" + msg);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        }
        showToast(msg);
    }

    /**
     * A null result hides the next button and leaves the adapter unchanged. An empty first page
     * hides next and resets the adapter to the empty list, which shows the empty view. Otherwise a
     * load-more result is appended and a refresh result replaces the data.
     */
    @Override
    public void onBillListSuccess(List<BillOrderBean> data) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (data == null || (data.isEmpty() && !mAdapter.isLoadingMore())) {
            mBillNextBnt.setVisibility(View.GONE);
            if (data != null) {
                mAdapter.setHasMore(false);
                mAdapter.resetData(data);
            }
        } else {
            mBillNextBnt.setVisibility(View.VISIBLE);
            if (mAdapter.isLoadingMore()) {
                // During load-more, isTop goes on the first item already in mList, not on the new
                // page.
                if (mList.size() > 0) {
                    mList.get(0).isTop = true;
                }
                // pageNo advances only after a page arrives, so a failed load-more asks for the
                // same page next time. An empty load-more page also reaches this branch and still
                // advances it.
                ++pageNo;
                // A full page of 20 means more may follow. For example, a page of 20 keeps
                // load-more on, while a page of 7 turns it off.
                mAdapter.loadMoreFinish(data.size() >= 20, data);
            } else {
                // data is known to be non-empty here, so index 0 exists.
                data.get(0).isTop = true;
                mAdapter.setHasMore(data.size() >= 20);
                mAdapter.resetData(data);
            }
        }
    }

    /**
     * Opens the returned url in a web page titled "开发票". When the url is empty, only the dialog is
     * closed.
     */
    @Override
    public void onBillListNextSuccess(BillOrderSubmitBean data) {
        dismissProcessDialog();
        if(!TextUtils.isEmpty(data.url)){
            SystemUtil.goWeb(this,"开发票",data.url);
        }
    }

    /**
     * Uses pageNo + 1 without changing pageNo, and onBillListSuccess does the increment.
     */
    @Override
    public void requestMoreData() {
        mPresenter.getBillListBybiztype(mBiztype,pageNo + 1);
    }

    /**
     * The select-all label and icon share one case, so tapping either toggles the icon and copies
     * its state to every item. Nothing happens when the list is empty.
     */
    @OnClick({R.id.bill_all_select_lable, R.id.bill_all_select, R.id.bill_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bill_all_select_lable: //全选
            case R.id.bill_all_select:
                if (mList.size() > 0) {
                    mBillAllSelecttImg.setSelected(!mBillAllSelecttImg.isSelected());
                    for (BillOrderBean item : mList) {
                        item.isSelected = mBillAllSelecttImg.isSelected();
                    }
                    mAdapter.notifyDataSetChanged();
                    // setPrices runs right after this and may override it. For example, if all
                    // items are selected but their total is 0, next ends up disabled.
                    mBillNextBnt.setEnabled(mBillAllSelecttImg.isSelected());
                    setPrices();
                }
                break;
            case R.id.bill_next: //下一步
                gotoNext();
                break;
        }
    }

}
