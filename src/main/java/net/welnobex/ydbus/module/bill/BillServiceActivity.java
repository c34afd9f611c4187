/*
 * Lets the user choose an invoice business type from a grid for the current city, then opens
 * BillListActivity for that type. initData sets up the toolbar and the grid adapter and, when a
 * city is known, asks the presenter for the types. onBillTypeSuccess puts an "all orders" entry
 * with business type 0 ahead of the returned types. A separate history view opens
 * BillHistoryActivity.
 */
package net.welnobex.ydbus.module.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.bill.adpter.BillTypeGriviewAdapter;
import net.welnobex.ydbus.module.bill.bean.BillTypeListBean;
import net.welnobex.ydbus.module.bill.module.BillSevicerContract;
import net.welnobex.ydbus.module.bill.module.BillSevicerPresenter;

public class BillServiceActivity extends AppBaseActivity<BillSevicerContract.IBillView, BillSevicerContract.IBillPresenter> implements BillSevicerContract.IBillView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.bill_gridview)
    GridView mGridView;

    private BillTypeGriviewAdapter mGriviewAdapter;
    /**
     * Handed to the grid adapter, which is later refilled through resetData.
     */
    List<BillTypeListBean> listData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_service_ui;
    }

    @Override
    protected String getPageTitle() {
        return "开具发票";
    }

    @Override
    protected void initData(Bundle bundle) {
        initView();
    }

    @Override
    protected BillSevicerPresenter initPresenter() {
        return new BillSevicerPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    private void initView(){
        requestBaseInit(mToolBar, getPageTitle());
        initGriview();
    }

    private void initGriview(){
        mGriviewAdapter = new BillTypeGriviewAdapter(this, listData);
        mGriviewAdapter.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each grid item's view carries its BillTypeListBean as its tag, and clicks on
                // views without a tag are ignored.
                Object tag = view.getTag();
                if(tag!=null) {
                    BillTypeListBean item = (BillTypeListBean) tag;
                    gotoWebView(item.bizType);
                }
            }
        });
        mGridView.setAdapter(mGriviewAdapter);

        // The operation city is preferred, and the current city is used only when there is no
        // operation city.
        OperationCity operationCity = App.getInstance().getOperationCity();
        if (operationCity == null) {
            operationCity = App.getInstance().getCurrentCity();
        }
        // With neither city known, only a toast is shown and no request is sent, so the grid stays
        // empty.
        if (operationCity == null) {
            showToast("请在首页选取城市");
        }else {
            showProcessDialog(true);
            mPresenter.getBillType(operationCity.cityId);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, BillServiceActivity.class);
        context.startActivity(intent);
    }


    /**
     * Opens BillListActivity for the chosen business type.
     */
    private void gotoWebView(int biztype){
        BillListActivity.launch(this,biztype);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        showToast(msg);
    }

    /**
     * A null result leaves the grid unchanged. A non-empty result gets the "all orders" entry with
     * business type 0 at the front, so three returned types show as four cells. An empty result is
     * shown as it is, without that entry.
     */
    @Override
    public void onBillTypeSuccess(List<BillTypeListBean> data) {
        dismissProcessDialog();
        if(data!=null){
            if(!data.isEmpty()) {
                BillTypeListBean item = new BillTypeListBean();
                item.bizType = 0;
                item.imageUrl = "https://assets.example/image/shuttle-bus-api/nuonuo/qbdd-2x.png";
                item.name = "全部订单";
                data.add(0, item);
            }
            mGriviewAdapter.resetData(data);
        }
    }

    /**
     * Only the history view is handled here, and the grid items use the adapter's own click
     * listener.
     */
    @OnClick({R.id.bill_history_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bill_history_tv:
                BillHistoryActivity.launch(this);
                break;
        }
    }
}
