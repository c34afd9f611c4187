/*
 * Lists shuttle tickets in a paged, pull-to-refresh list and routes taps to the detail, purchase,
 * payment, group and ticket-check screens. Every query goes through the presenter with the shared
 * mCondition: refresh resets pageNo to 1 and requestMoreData advances it. The presenter answers
 * through showTicketSuccess, showError, showCheckSuccess, showRunningTicket and showCountDown.
 * Before a check, the ticket is stored in mCondition because showCheckSuccess reads it back from
 * there. Each successful load restarts the presenter countdown that ticks down group remaining
 * times.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.schoolline.SchoolGroupActivity;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog2;
import net.welnobex.ydbus.module.shuttle.appoint.TravelInfoDialog3;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.CheckTicketFragment;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttleTicketActivity extends AppBaseActivity<ShuttleTicketContract.IShuttleTicketView,ShuttleTicketContract.IShuttleTicketPresenter> implements ShuttleTicketContract.IShuttleTicketView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.my_ticket_recyclerView)
    RecyclerView mRecyclerView;


    /**
     * The list handed to the adapter; item clicks and showCountDown index into it by adapter
     * position.
     */
    private List<ShuttleTicket> mTickets = new ArrayList<>();

    /**
     * Query and check state sent to the presenter on every call; pageNo, orderId, ticket and
     * ticketId are changed in place between calls.
     */
    private ShuttleTicketCondition mCondition = new ShuttleTicketCondition();

    private ShuttleTicketAdapter mAdapter;
    private String orderId;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, which then receives
     * onNewIntent instead of being created again.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ShuttleTicketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void launch(Context context, String orderId){
        Intent intent = new Intent(context , ShuttleTicketActivity.class);
        intent.putExtra("orderId",orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_user_ticket_main_ui;
    }

    @Override
    protected String getPageTitle() {
        return "我的车票";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // The order id is copied into the query only when it is non-empty, so an empty extra
        // leaves mCondition.orderId untouched.
        orderId = getIntent().getStringExtra("orderId");
        if (!ValidateUtils.isEmptyText(orderId)){
            mCondition.orderId = orderId;
        }


        // This progress dialog is closed by showTicketSuccess or showError when the first query
        // answers.
        showProcessDialog(true);
        ToolBarUtils.addTopRefresh(mRefreshLayout, this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshOnPull(ShuttleTicketActivity.this);
            }
        });

        mAdapter = new ShuttleTicketAdapter(mTickets);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty));

        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);

        // The first query runs only after the adapter and its listeners are in place, so its
        // result has somewhere to go.
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen triggers a reload from page 1, whatever the request or result code.
        refresh();
    }

    private static void refreshOnPull(ShuttleTicketActivity activity) {
        activity.refresh();
    }

    private void refresh() {
        // Starting again at page 1 makes showTicketSuccess replace the list instead of appending
        // to it.
        mCondition.pageNo = 1;
        mPresenter.queryTickets(mCondition);
    }

    @Override
    protected ShuttleTicketContract.IShuttleTicketPresenter initPresenter() {
        return new ShuttleTicketPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int position) {
        ShuttleTicket shuttleTicket = mTickets.get(position);

        // 查票
        if (v.getId() == R.id.show_ticket) {
            // Type 0 opens the ticket detail. Other types go to payment when reserveStatus is 4
            // and otherwise go to buying the line again.
            if (shuttleTicket.type == 0) {
                ShuttleTicketDetailActivity.launch(ShuttleTicketActivity.this, shuttleTicket.ticketId);
            } else {
                if (shuttleTicket.reserveStatus == 4){
                    ShuttlePayActivity.launch(ShuttleTicketActivity.this, shuttleTicket.orderId,true, shuttleTicket.centerTripId,true );
                }else {
                    ShuttleBuyTicketActivity.launch(this, shuttleTicket.lineId, shuttleTicket.onStop, shuttleTicket.offStop, null, -1);
                }
            }
        }

        //核验车票
        if (v.getId() == R.id.layout_check_ticket) {
            if (shuttleTicket.mode == 11) {
                String phoneNum = UserKeeper.getInstance().getPhoneNum();
                // Only the last four digits are kept, so a number ending in 5678 passes "5678"; a
                // shorter number is passed whole.
                if (phoneNum.length() >= 4) {
                    phoneNum = phoneNum.substring(phoneNum.length() - 4);
                }
                // With registration off, the dialog receives only the passenger count. Otherwise
                // the list size picks the dialog: 1 uses TravelInfoDialog, 2 uses
                // TravelInfoDialog2, and 3 or more use TravelInfoDialog3 (for example, 5
                // passengers). An empty list shows nothing.
                if (shuttleTicket.passengerRegistration == 0) {
                    //不用登记
                    TravelInfoDialog dialog9 = new TravelInfoDialog(this, shuttleTicket.passengerResList.size(), phoneNum);
                    dialog9.show();
                } else if (shuttleTicket.passengerResList.size() == 1) {
                    //登记一个
                    TravelInfoDialog dialog9 = new TravelInfoDialog(this, shuttleTicket.passengerResList.get(0), phoneNum);
                    dialog9.show();
                } else if (shuttleTicket.passengerResList.size() == 2) {
                    //登记2个
                    TravelInfoDialog2 dialog2 = new TravelInfoDialog2(this, shuttleTicket.passengerResList, phoneNum);
                    dialog2.show();
                } else if (shuttleTicket.passengerResList.size() >= 3) {
                    //登记3个
                    TravelInfoDialog3 dialog3 = new TravelInfoDialog3(this, shuttleTicket.passengerResList, phoneNum);
                    dialog3.show();
                }

            } else {
                showProcessDialog();
                // The ticket is kept in mCondition so that showCheckSuccess can update it and show
                // it once the check answers.
                mCondition.ticket = shuttleTicket;
                mCondition.ticketId = shuttleTicket.ticketId;
                mPresenter.check(mCondition);
            }
        }

        if (v.getId() == R.id.go_group_detail) {
            // Mode 9 goes to the school group screen; every other mode goes to the regular group
            // screen.
            if (shuttleTicket.mode == 9){
                SchoolGroupActivity.launch(ShuttleTicketActivity.this, "" + shuttleTicket.lineGroupId, shuttleTicket.onStop, shuttleTicket.offStop,null);
                return;
            }else {
                GroupActivity.launch(ShuttleTicketActivity.this, "" + shuttleTicket.lineGroupId, shuttleTicket.onStop, shuttleTicket.offStop,null);
            }
        }

        if (v.getId() == R.id.go_buy_period_ticket){
            ShuttleBuyTicketActivity.launch(this, shuttleTicket.lineId,shuttleTicket.onStop, shuttleTicket.offStop,null, -1);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleTicket ticket = mTickets.get(position);

        // Status 7 ignores the tap, and statuses 8 and 9 open the line only while it is in time.
        // All other statuses route by type; types other than 0, 1 and 2 do nothing.
        if (ticket.status == 7) {
            // 不做任何事
        } else if (ticket.status == 8 || ticket.status == 9) {
            // periodEndTime is compared with currentTimeMillis, so it is read as epoch
            // milliseconds; a tap at exactly the end time still opens the line.
            if (System.currentTimeMillis() <= ticket.periodEndTime){
                ShuttleLineDetailActivity2.launch(ShuttleTicketActivity.this, ticket.lineId, ticket.onStop, ticket.offStop,ticket.opIdx);
            }else {
                toastMsg("拼团已结束");
            }
        } else {
            if (ticket.type == 0 || ticket.type == 1) {
                // A positive periodId, or a lineGroupId that is non-null and positive, sends the
                // ticket to the regular detail screen before the single-ticket detail is
                // considered.
                if (ticket.periodId > 0 ||(ticket.lineGroupId!=null&&ticket.lineGroupId>0)) {
                    ShuttleRegularTicketDetailActivity.launch(ShuttleTicketActivity.this, ticket,false);
                    return;
                }
                ShuttleTicketDetailActivity.launch(ShuttleTicketActivity.this, ticket.ticketId);
            }

            if (ticket.type == 2) {
                if (ticket.periodId > 0||(ticket.lineGroupId!=null&&ticket.lineGroupId>0) ) {
                    ShuttleRegularTicketDetailActivity.launch(ShuttleTicketActivity.this, ticket,false);
                    return;
                }

                // lineBusinessType 3 opens the line without stops, using the two-flag launch
                // variant.
                if (ticket.lineBusinessType ==3){
                    ShuttleLineDetailActivity2.launch(ShuttleTicketActivity.this, ticket.lineId, null, null,true,true);
                }else {
                    ShuttleLineDetailActivity2.launch(ShuttleTicketActivity.this, ticket.lineId, ticket.onStop, ticket.offStop, ticket.opIdx);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new launch's order id, or none, replaces the one the screen was opened with.
        setIntent(intent);
        // getStringExtra gives null when the new launch carries no order id, so the query then
        // runs without one.
        mCondition.orderId = intent.getStringExtra("orderId");
        refresh();
    }

    @Override
    public void showTicketSuccess(List<ShuttleTicket> data, List<ShuttleTicket> done) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        // During load-more, another page is offered only when done holds exactly 10 tickets. On a
        // fresh load, it is offered when done holds at least mCondition.pageSize.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(done.size() == 10, done);
        } else {
            mAdapter.setHasMore(done.size() >= mCondition.pageSize);
            mAdapter.resetData(data);
        }

        // Restarted after every successful load, so remaining times in the new data start ticking.
        mPresenter.countDown(null);
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        if (mAdapter.isLoadingMore()) {
            // Undoes the increment from requestMoreData, so retrying asks for the same page again.
            mCondition.pageNo--;
            mAdapter.loadMoreFailure();
        }
    }

    @Override
    public void showCheckSuccess(int type, ShuttleTicket ticket) {
        dismissProcessDialog();
        // The ticket stored in onItemChildClick or showRunningTicket; the response fields are
        // copied onto it.
        ShuttleTicket ticketCheck = mCondition.ticket;

        // Type 10011 ends with a toast and opens no dialog.
        if (type == 10011) {
            toastMsg("验票失败！");
            return;
        }

        // Type 10012 gives state 0. Otherwise ticketClass 2 gives 2 and anything else gives 1,
        // then checkTicketType overrides it: 2 gives 3 (and copies qrcodeUrl), and 3 gives 4. For
        // example, ticketClass 2 with checkTicketType 3 ends at 4.
        int ticketState;
        if (type == 10012) {
            ticketState = 0;
        } else {
            ticketCheck.verifyCode = ticket.verifyCode;
            ticketCheck.checked = true;

            if(ticket.ticketClass == 2){
                ticketState = 2;
            }else {
                ticketState = 1;
            }

            //二维码 门票
            if (ticket.checkTicketType == 2) {
                ticketCheck.qrcodeUrl = ticket.qrcodeUrl;
                ticketState = 3;
            }
            if (ticket.checkTicketType == 3) {
                ticketState = 4;
            }
        }
        // These fields are copied for type 10012 too, so the response ticket must be non-null on
        // every path that reaches here.
        ticketCheck.goodsOrderId = ticket.goodsOrderId;
        ticketCheck.isBreakfast = ticket.isBreakfast;
        ticketCheck.getCode = ticket.getCode;
        DialogFragment fragment = CheckTicketFragment.newInstance(ticketCheck, ticketState);
        fragment.setCancelable(true);
        fragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showActionFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void requestMoreData() {
        // Paired with showError, which steps pageNo back if this page fails.
        mCondition.pageNo++;
        mPresenter.queryTickets(mCondition);
    }

    @Override
    public void showCountDown(Long second) {
        boolean countDown = false;
        // Each call takes one unit off every positive remainTime and floors it at 0. Tickets with
        // no group info or a time already at 0 are skipped.
        for (int i = 0; i < mTickets.size(); i++) {
            if (mTickets.get(i).lineGroupInfo != null && mTickets.get(i).lineGroupInfo.remainTime > 0) {
                mTickets.get(i).lineGroupInfo.remainTime--;
                if (mTickets.get(i).lineGroupInfo.remainTime <= 0) {
                    mTickets.get(i).lineGroupInfo.remainTime = 0L;
                }
                countDown = true;
            }
        }

        // The list is redrawn only when some time actually changed.
        if (countDown) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 有正在使用的车票时，取第一张：周期或拼团票打开详情，否则直接验票拿码
     */
    @Override
    public void showRunningTicket(List<ShuttleTicket> data) {
        // The order id is cleared so that later queries sent with mCondition no longer carry it.
        mCondition.orderId = "";
        if (!ValidateUtils.isEmptyList(data)) {
            ShuttleTicket ticket = data.get(0);
            // Only the first ticket is used. A positive periodId or lineGroupId opens its detail;
            // otherwise it is checked straight away, and the result comes back through
            // showCheckSuccess.
            if (ticket.periodId > 0||(ticket.lineGroupId!=null&&ticket.lineGroupId>0)) {
                ShuttleRegularTicketDetailActivity.launch(ShuttleTicketActivity.this, ticket,true);
                return;
            }

            mCondition.ticketId = data.get(0).ticketId;
            mCondition.ticket = data.get(0);
            mPresenter.check(mCondition);
        }

    }
}
