/*
 * Shows the user's airport tickets for one boarding station, alighting station and date as
 * vertically paged cards, and lets the user refund or check in a ticket. The three query values
 * arrive as Intent extras, are read once in initData, and are passed unchanged to every
 * getTicketInfos call, made on each onResume, pull to refresh and error retry. Refund and check
 * requests pass through a confirmation dialog and, on success, trigger a reload instead of a local
 * list update. The progress dialog opened before a request is closed by the callback that ends
 * that flow: showError, showRefundTicketFailed or showTicketInfosSuccess.
 */
package net.welnobex.ydbus.module.airport.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;
import net.welnobex.ydbus.module.airport.dialog.AirportHintDialog;
import net.welnobex.ydbus.module.airport.dialog.AirportHintYNDialog;
import net.welnobex.ydbus.module.user.ticket.TicketCondition;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class TicketDetailActivity extends AppBaseActivity<TicketDetailContract.ITicketDetailView, TicketDetailContract.ITicketDetailPresenter>
        implements TicketDetailContract.ITicketDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    /**
     * Backing list handed to the adapter; onItemChildClick reads tickets from it by position, so a
     * click position must be checked against its size.
     */
    private List<TicketBody> mTickets = new ArrayList<>();

    private TicketDetailAdapter mAdapter;
    private TicketCondition mCondition = new TicketCondition();

    private String onStation;
    private String offStation;
    private String ticketDate;

    public static final int REQUEST_USER_TICKETS = 0x14;

    private ViewPagerLayoutManager mLayoutManager;

    /**
     * The extra keys must match the ones read back in initData; a null value is stored and later
     * sent as null to getTicketInfos.
     */
    public static void launch(Context context, String onStation, String offStation, String ticketDate){
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.putExtra("onStation", onStation);
        intent.putExtra("offStation", offStation);
        intent.putExtra("ticketDate", ticketDate);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_airport_my_ticket;
    }


    /**
     * Starting status given to the base class; initData switches the state view to STATUS_NORMAL
     * before any data arrives.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestBaseInit(mToolbar, getPageTitle());
        onStation = getIntent().getStringExtra("onStation");
        offStation = getIntent().getStringExtra("offStation");
        ticketDate = getIntent().getStringExtra("ticketDate");
        // No request is made here; the first load comes from onResume, which Android runs after
        // creation.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull to refresh repeats the same query; the spinner is stopped in showError or
        // showTicketInfosSuccess.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getTicketInfos(onStation, offStation, ticketDate);
            }
        });
        initAdapter();
    }

    private void initAdapter(){
        mAdapter = new TicketDetailAdapter(mTickets);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Placeholder with a no-tickets message for an empty list.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, final int pos) {
        // Ignores positions past the end of mTickets, which would otherwise make mTickets.get
        // throw.
        if (pos < mTickets.size()){
            switch (view.getId()){
                case R.id.airport_express_ticket_refund_btn:
                    // Nothing is sent until the user confirms; pos is final so the confirmation
                    // callback can read the ticket later.
                    new AirportHintYNDialog(TicketDetailActivity.this,R.drawable.icon_airport_dialog_exclamation,
                            "确定要退票么？", new AirportHintYNDialog.OnSendBackListener() {
                        @Override
                        public void onSendBack() {
                            TicketBody ticketBody = mTickets.get(pos);
                            showProcessDialog();
                            mPresenter.doRefundAirportTicket(ticketBody.ticketPrintId);
                        }
                    }).show();
                    break;
                case R.id.airport_express_ticket_check_btn:
                    // Check-in gets its own confirmation because, as the prompt says, a checked
                    // ticket can no longer be refunded; the adapter disables refund for opened
                    // tickets.
                    new AirportHintYNDialog(TicketDetailActivity.this, R.drawable.icon_airport_dialog_exclamation,
                            "验票乘车后不能退票，\n是否继续验票？",
                            new AirportHintYNDialog.OnSendBackListener() {
                        @Override
                        public void onSendBack() {
                            TicketBody ticketBody = mTickets.get(pos);
                            showProcessDialog();
                            mPresenter.doOpenAirportTicket(ticketBody.ticketPrintId);
                        }
                    }).show();
                    break;
            }
        }
    }

    /**
     * Reloads every time the screen returns to the foreground, including the first start and
     * coming back from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getTicketInfos(onStation, offStation, ticketDate);
    }

    @Override
    protected TicketDetailContract.ITicketDetailPresenter initPresenter() {
        // The presenter receives this activity's lifecycle provider and handler, which it uses to
        // bind and deliver each request.
        return new TicketDetailPresenter(mLifecycleProvider,getHandler());
    }

    @Override
    public void showError(String error) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        ToastUtils.showToastCenter(this, error);
        dismissProcessDialog();
        // With tickets already shown, an error only toasts and the cards stay; with none, the
        // error view appears and tapping it retries the same query behind a progress dialog.
        if (mTickets.size() > 0){
            mStateView.switchStatus(Status.STATUS_NORMAL);
        }else {
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.getTicketInfos(onStation, offStation, ticketDate);
                }
            });
        }
    }

    /**
     * Closes no dialog itself; the reload that follows dismisses it in showTicketInfosSuccess or
     * showError.
     */
    @Override
    public void showOpenAirportTicketSuccess() {
        mPresenter.getTicketInfos(onStation, offStation, ticketDate);
    }

    /**
     * Business failures from the refund call get a modal dialog instead of the toast that
     * showError uses.
     */
    @Override
    public void showRefundTicketFailed(String error) {
        dismissProcessDialog();
        new AirportHintDialog(this, R.drawable.icon_airport_dialog_shape, error, null).show();
    }

    /**
     * The returned ticket is not used; the list is refreshed from the server, and that reload
     * closes the progress dialog.
     */
    @Override
    public void showRefundTicketSuccess(TicketBody ticketBody) {
        ToastUtils.showToastCenter(this, "退票成功");
        mPresenter.getTicketInfos(onStation, offStation, ticketDate);
    }

    @Override
    public void showTicketInfosSuccess(List<TicketBody> ticketBodys) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // An empty result closes the screen instead of showing the empty view.
        if (ticketBodys.size() > 0){
            mAdapter.resetData(ticketBodys);
        }else {
            finish();
        }
    }
}
