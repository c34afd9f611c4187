/*
 * Screen for the list of orders that can be invoiced, wired to UserInvoiceOrderListPresenter
 * through the contract's view interface. It fills AppBaseActivity's hooks for the layout, page
 * title and starting status. initData sets up the toolbar, adds a right-hand history button,
 * colours the refresh spinner and gives the list a vertical layout. The generated binding class
 * fills the annotated view fields before they are used here.
 */
package net.welnobex.ydbus.module.user.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 开发票订单列表
 */
public class UserInvoiceOrderListActivity extends AppBaseActivity<UserInvoiceOrderListContract.IUserInvoiceOrderListView, UserInvoiceOrderListContract.IUserInvoiceOrderListPresenter>
implements UserInvoiceOrderListContract.IUserInvoiceOrderListView{

    /**
     * Assigned by UserInvoiceOrderListActivity_ViewBinding; these fields are null before binding
     * and again after unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity mContext) {
        mContext.startActivity(new Intent(mContext, UserInvoiceOrderListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invoice_user_order_list;
    }

    @Override
    protected Status getCurrentStatus() {
        // Loading is reported as the starting status, and initView later switches the state view
        // to normal.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "开发票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // The toolbar is set up with this page's title before the right-hand button is added to
        // it.
        requestBaseInit(mToolbar, getPageTitle());

        TextView mTvEditContent2 = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "开票记录");
        mTvEditContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // setTextSize without a unit is taken as sp, so this is 13sp.
        mTvEditContent2.setTextSize(13);
        mTvEditContent2.setTextColor(getResources().getColor(R.color.main_color_normal));

        // The screen goes straight to the normal state rather than waiting for a load result.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        // Rows are laid out in a single vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected UserInvoiceOrderListContract.IUserInvoiceOrderListPresenter initPresenter() {
        // mLifecycleProvider and getHandler come from the base activity. They are handed over so
        // the presenter's work can be tied to this screen's lifecycle events.
        return new UserInvoiceOrderListPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showUserInvoiceOrderListSuccess(List<MultipleEntity> mList) {

    }
}
