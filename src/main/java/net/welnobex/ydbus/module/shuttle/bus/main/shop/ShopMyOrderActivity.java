/*
 * Shows the user's shop orders as a paged list with pull-to-refresh and load-more, and lets each
 * row open its detail, cancel the order, pay, or show a code dialog. The list is built in
 * initData, then every onResume calls refresh, which resets to page 1 and asks the presenter for
 * it; load-more asks for the following page. Results come back through the IView callbacks, which
 * close the progress dialog and the refresh spinner, and setData either replaces the list or
 * appends the page. A successful cancel triggers another page-1 reload so the row's new state is
 * fetched.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShopMyOrderRecycleAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMyDetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMyOrdersResultBean;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 我的订单界面
 */
public class ShopMyOrderActivity extends AppBaseActivity<ShopMyOrdersContract.IView, ShopMyOrdersContract.IPresenter> implements ShopMyOrdersContract.IView, BaseRecyclerViewAdapter.OnLoadingMoreListener {


    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.my_order_recyclerview)
    RecyclerView mRecyclerView;
    private ShopMyOrderRecycleAdapter mShopMyOrderRecycleAdapter;
    /**
     * Empty list passed to the adapter when it is built; later pages arrive through resetData and
     * loadMoreFinish rather than through this field.
     */
    private List<ShopMyDetailBean> mLista = new ArrayList<>();
    /**
     * Page number of the last list request: set to 1 by refresh and incremented before each
     * load-more request, so requests go 1, 2, 3.
     */
    private int pageNo;

    /**
     * Needs no extras, because the list is fetched from the presenter on resume.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShopMyOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the translucent flag is set ahead of the base class's
        // setup; the light status bar request follows after it.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_my_order_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.addTopRefresh(mRefreshLayout, this);
        // Pull-to-refresh reloads from page 1 through the same path that onResume uses.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // One listener serves every button in every row. The adapter must set a tag whose type
        // matches the button id and text, or the casts below throw ClassCastException.
        mShopMyOrderRecycleAdapter = new ShopMyOrderRecycleAdapter(mLista, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.my_order_detail:
                        // The detail button's tag is the order id as a Long.
                        ShopOrderDetailActivity.launch(ShopMyOrderActivity.this, (Long) v.getTag());
                        break;
                    case R.id.my_order_cancel:
                        ShopMyDetailBean myDetailBean = (ShopMyDetailBean) v.getTag();
                        // TimeUtil turns the refund deadline string into milliseconds. Once the
                        // current time is past it, only an informational dialog is shown;
                        // otherwise the user is asked to confirm the cancel.
                        long millsHHmm = TimeUtil.getMillsHHmm(myDetailBean.canRefundTimeStr);
                        if (System.currentTimeMillis() > millsHHmm) {
                            oneBntDialog(myDetailBean.canRefundTimeStr);
                        } else {
                            cancelOrderDialog(myDetailBean.goodsOrderId);
                        }
                        break;
                    case R.id.my_order_code:
                        TextView view = (TextView) v;
                        // The same view acts as a pay button or a code button depending on its
                        // text: text containing 支付 opens payment with a Long tag, and any other
                        // text shows the code dialog with the whole row bean as the tag.
                        if (view.getText().toString().contains("支付")) {
                            ShopOrderActivity.launch(ShopMyOrderActivity.this, (Long) v.getTag());
                        } else {
                            ShopMyDetailBean data = (ShopMyDetailBean) v.getTag();
                            // The dialog gets the code, order id and status from the row bean;
                            // setCancelable(true) lets the user dismiss it with back or by tapping
                            // outside.
                            DialogFragment fragment = CheckBreakFastFragment.newInstance(data.getCode,
                                    data.goodsOrderId, data.getStatus);
                            fragment.setCancelable(true);
                            fragment.show(getSupportFragmentManager(), "");
                        }
                        break;
                }
            }
        });
        // The adapter shows this view when the list has no rows.
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无订单", R.drawable.ic_empty_custom_line);
        mShopMyOrderRecycleAdapter.setEmptyView(emptyView);
        mShopMyOrderRecycleAdapter.setOnLoadingMoreListener(this);
        mRecyclerView.setAdapter(mShopMyOrderRecycleAdapter);
        // requestMoreData is called back through the load-more listener registered just above.
        ToolBarUtils.setRecyclerViewLoadMore(mShopMyOrderRecycleAdapter, mRecyclerView);
        // The dialog stays up until the list success, list failure or error callback dismisses it.
        showProcessDialog(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns to the foreground, so the list is re-fetched
        // on every visit.
        refresh();
    }

    @OnClick({R.id.back_finish_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_finish_btn) {
            finish();
        }
    }

    @Override
    protected String getPageTitle() {
        return "我的订单";
    }

    @Override
    protected ShopMyOrdersContract.IPresenter initPresenter() {
        // Presenter results are delivered through the handler from getHandler, and the lifecycle
        // provider ends requests on destroy.
        return new ShopMyOrdersPresenter(this.mLifecycleProvider, getHandler());
    }

    @Override
    public void onGoodeListSuccess(ShopMyOrdersResultBean data) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        setData(data);

    }

    @Override
    public void onGoodeFail(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        showToast(msg);
    }

    @Override
    public void onCancelOrderSuccess(String data) {
        dismissProcessDialog();
        refresh();
    }

    /**
     * The listener passed to the helper runs cancelOrders for the captured order id.
     */
    private void cancelOrderDialog(long goodid) {
        DialogUitls.showCenterDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrders(goodid);

            }
        }, "温馨提示", "取消早餐订单不会影响你乘坐该班次巴士，确定要取消订单吗？"
                , "取消订单", "不了");
    }

    private void oneBntDialog(String canRefundTimeStr) {
        // The prefix before the time is 12 characters, counting its trailing space. The span from
        // 12 to 12 plus the time length therefore colours exactly the inserted deadline; for
        // example, a 5-character time string covers indices 12 up to 17.
        String color = "此订单取消的截止时间为 " + canRefundTimeStr + "前，当前已无法再取消此订单。";
        SpannableString spannableString = new SpannableString(color);
        spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.yellow_FF5C32)),
                12, 12 + canRefundTimeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The listener is empty, so acknowledging the dialog triggers no action.
        DialogUitls.showOneCenterDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        }, "温馨提示", spannableString, "我知道了");
    }


    @Override
    public void onError(String msg) {
        dismissProcessDialog();
        showToast(msg);
    }

    private void cancelOrders(long goodid) {
        // The dialog is dismissed by onCancelOrderSuccess or onError.
        showProcessDialog(true);
        mPresenter.cancelOrder(goodid);
    }


    private void refresh() {
        // Resetting to 1 before the request means later load-more pages count from the new first
        // page.
        pageNo = 1;
        mPresenter.queryGoodesList(pageNo);
    }

    private void setData(ShopMyOrdersResultBean data) {
        // Null data or a null result list returns without touching the adapter.
        if (data == null)
            return;
        if (data.resultList == null)
            return;
        if (data.resultList.size() > 0 && !mShopMyOrderRecycleAdapter.isLoadingMore()) {
            // Only the first item of a freshly loaded first page is flagged as top.
            data.resultList.get(0).isTop = true;
        }
        LogUtils.d("mShopMyOrderRecycleAdapter", mShopMyOrderRecycleAdapter.isLoadingMore() + "  size = " + data.resultList.size());
        // The adapter's loading-more flag decides between appending and replacing: while a
        // load-more is pending the page is appended, otherwise it replaces the whole list.
        if (mShopMyOrderRecycleAdapter.isLoadingMore()) {
            // A page of exactly 10 rows, the page size the presenter requests, keeps paging on; a
            // page of 7 rows ends it.
            mShopMyOrderRecycleAdapter.loadMoreFinish((data.resultList.size() == 10), data.resultList);
            return;
        }
        // On a first page, 10 or more rows enable load-more; for example, 10 rows turn it on and 6
        // rows turn it off.
        mShopMyOrderRecycleAdapter.setHasMore(data.resultList.size() >= 10);
        mShopMyOrderRecycleAdapter.resetData(data.resultList);
    }

    @Override
    public void requestMoreData() {
        LogUtils.d("mShopMyOrderRecycleAdapter", "----- 加载更多");
        // pageNo is incremented before the call, so right after page 1 this asks for page 2.
        mPresenter.queryGoodesList(++pageNo);
    }
}
