/*
 * Shows a read-only list of the orders carried by a BillOrderDetailBean, which launch puts into
 * the intent as a Serializable extra. initData reads that bean, finishes with a toast if it is
 * missing, copies its orderVos into mList and shows them through BillOrderAdapter, with an empty
 * view when there are none. No request is made, even though a BillListPresenter is created.
 */
package net.welnobex.ydbus.module.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.bill.adpter.BillOrderAdapter;
import net.welnobex.ydbus.module.bill.bean.BillOrderBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderDetailBean;
import net.welnobex.ydbus.module.bill.module.BillListContract;
import net.welnobex.ydbus.module.bill.module.BillListPresenter;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class BillOrderListActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private BillOrderAdapter mAdapter;
    private List<BillOrderBean> mList = new ArrayList<>();
    /**
     * This is filled only from the intent extra and read only in initData.
     */
    private BillOrderDetailBean mBillOrderDetailBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_orders_list_ui;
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
        mBillOrderDetailBean = (BillOrderDetailBean) getIntent().getSerializableExtra("data");
        // Without the bean there is nothing to show, so the screen closes before any view setup.
        if(mBillOrderDetailBean==null){
            showToast("信息为空");
            finish();
            return;
        }
        // Clearing the list first means the adapter holds only this bean's orders.
        mList.clear();
        // When orderVos is null or empty, mList stays empty and the adapter shows its empty view.
        if(mBillOrderDetailBean.orderVos !=null && mBillOrderDetailBean.orderVos.size() >0)
            mList.addAll(mBillOrderDetailBean.orderVos);
        mAdapter = new BillOrderAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无开票订单信息", R.drawable.ic_empty_custom_line));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected BillListContract.IBillPresenter initPresenter() {
        return new BillListPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * The bean travels as a Serializable extra under "data", which is the key initData reads.
     */
    public static void launch(Context context,BillOrderDetailBean data) {
        Intent intent = new Intent(context, BillOrderListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
