/*
 * Shows the user's bus tickets in a refreshable, searchable list and sends taps on to detail
 * screens. The presenter loads tickets on every resume, on pull-to-refresh and on error retry.
 * Results come back through showTicketsSuccess, which replaces both the adapter data and
 * mAllTickets, the unfiltered copy that search always filters from. Typing in the search box
 * narrows mAllTickets by line number without a new request. Refund, alteration and
 * reservation-cancel actions write their inputs into the single shared mCondition before calling
 * the presenter, and a successful operation starts a fresh ticket load.
 */
package net.welnobex.ydbus.module.user.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.dialog.ItemSelectorDialog;
import net.welnobex.ydbus.module.longline.alter.LonglineAlterTicketActivity;
import net.welnobex.ydbus.module.longline.refund.LongLineRefundTicketActivity;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.order.UserOrderListActivity;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.module.user.ticket.dialog.AlterTicketDialog;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class UserTicketsActivity extends AppBaseActivity<UserTicketsContract.IUserTicketsView, UserTicketsContract.IUserTicketsPresenter> implements UserTicketsContract.IUserTicketsView, BaseRecyclerViewAdapter.OnRecyclerViewItemLongClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.input_search)
    EditText mInputSearch;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    private UserTicketsAdapter mAdapter;

    //保存搜索前
    private List<DayRouteTicketInfo> mAllTickets = new ArrayList<>();
    /**
     * Backing list handed to the adapter; click handlers index into it with the adapter position,
     * so it must line up with what the adapter shows.
     */
    private List<DayRouteTicketInfo> mTickets = new ArrayList<>();
    /**
     * The same instance goes to every presenter call, so fields set for a refund, alteration or
     * cancellation stay set on it during later getTickets calls.
     */
    private TicketCondition mCondition = new TicketCondition();
    /**
     * Position of the last clicked, child-clicked or long-clicked row.
     */
    private int mSelectedPos = 0;

    /**
     * Request code passed to the detail screens opened from this list.
     */
    public static final int REQUEST_USER_TICKETS = 20;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserTicketsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_user_ticket_main_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        // Reports loading to the base class, because the first getTickets call only happens in
        // onResume.
        return Status.STATUS_LOADING;
    }

    @Override
    protected UserTicketsContract.IUserTicketsPresenter initPresenter() {
        return new UserTicketsPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "我的车票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry even though the screen contains the search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        requestBaseInit(mToolbar, getPageTitle());
        //添加我的订单
        TextView btnOrder = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "我的订单");
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOrderListActivity.launch(UserTicketsActivity.this);
            }
        });
        // Shrinks the order button text to 13 scaled pixels.
        btnOrder.setTextSize(13);

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新的时候将搜索栏也清空
                mInputSearch.setText("");
                // Clearing the search text fires the textChanges subscription, which puts the full
                // mAllTickets list back before the reload result arrives.
                showProcessDialog(true);
                mPresenter.getTickets(mCondition);
            }
        });

        // Any scroll state change hides the keyboard so the list can be browsed after typing a
        // search.
        RxRecyclerView.scrollStateChanges(mRecyclerView).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mInputSearch != null) {
                    AndroidUtils.hideSoftInput(UserTicketsActivity.this, mInputSearch);
                }
            }
        });

        initSearch();
        initAdapter();
    }

    private void initSearch() {
        Observable<CharSequence> observableSearch = RxTextView.textChanges(mInputSearch);
        // Text events are delivered through a scheduler built on the activity's handler, so the
        // adapter is only touched on that handler's thread.
        Observable<CharSequence> observable = observableSearch.observeOn(PausedHandlerScheduler.from(getHandler()));
        observable.subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                // Normalises the query by trimming, removing every space and lowercasing; for
                // example, "  B 12 " becomes "b12".
                String keyWord = charSequence.toString().trim().replace(" ", "").toLowerCase();
                // An empty query restores the whole unfiltered list rather than searching for "".
                if (TextUtils.isEmpty(keyWord)) {
                    mAdapter.resetData(mAllTickets);
                } else {
                    mAdapter.resetData(searchTickets(keyWord));
                }
            }
        }, new Consumer<Throwable>() {
            // Supplying an error consumer means an error from the stream is dropped here instead
            // of going to RxJava's global error handler.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Always filters from mAllTickets, so shortening or changing the query never compounds an
     * earlier filter.
     */
    private List<DayRouteTicketInfo> searchTickets(String keyword) {
        List<DayRouteTicketInfo> temp = new ArrayList<>();
        for (DayRouteTicketInfo ticketInfo : mAllTickets) {
            // Tickets that are null or have a null lineNo can never match a search.
            if (ticketInfo != null && ticketInfo.lineNo != null) {
                String lineNo = ticketInfo.lineNo.toLowerCase();
                // Matches in either direction. With lineNo "B12", the keyword "b1" matches because
                // "b12" contains it, and "b123" matches because it contains "b12".
                if (lineNo.contains(keyword) || keyword.contains(lineNo)) {
                    temp.add(ticketInfo);
                }
            }
        }
        return temp;
    }

    private void initAdapter() {
        mAdapter = new UserTicketsAdapter(this, mTickets);
        mAdapter.setOnRecyclerViewItemLongClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both decorations are built from the adapter, which supplies the divider and sticky
        // header data.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        // Shown by the adapter when it has no tickets.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int i) {
        mSelectedPos = i;
        DayRouteTicketInfo info = mTickets.get(i);
        // Only the row's check area opens a detail screen. A lineNo of "yes" in hasContact picks
        // the long-line detail screen, and any other value picks the general one.
        if (view.getId() == R.id.layout_check) {
            if (info.hasContact.equals("yes")) {
                TicketDetailLonglineActivity.launchWithLinePlanId(this, info, REQUEST_USER_TICKETS);
            } else {
                TicketDetailNewActivity.launchWithLinePlanId(this, info, REQUEST_USER_TICKETS);
            }
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        mSelectedPos = i;
        DayRouteTicketInfo info = mTickets.get(i);
        // A tap on the row body opens the line detail for that ticket.
        TicketLineDetailActivity.launch(UserTicketsActivity.this, info, REQUEST_USER_TICKETS);
    }

    @Override
    public boolean onItemLongClick(View view, int i) {
        mSelectedPos = i;
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * Ends both the progress dialog and the refresh spinner so neither stays on screen after a
     * failed load.
     */
    public void showError(String error) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(error);
        // The retry click on the error view is attached only when no tickets are currently listed.
        if (mTickets.size() <= 0) {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.getTickets(mCondition);
                }
            });
        }
    }

    @Override
    public void showTicketsSuccess(List<DayRouteTicketInfo> tickets) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        // The adapter is reset before mAllTickets is replaced, and setSearchLayout must run after
        // the replacement because it reads mAllTickets.
        mAdapter.resetData(tickets);
        mAllTickets.clear();
        mAllTickets.addAll(tickets);
        setSearchLayout();
    }

    /**
     * 多种线路时才显示搜索栏
     */
    private void setSearchLayout() {
        // The search bar is shown only when the tickets span at least two different line numbers.
        // For lines [A, A, B] the loop reaches B and shows it; for [A, A], or for an empty list,
        // it stays hidden.
        if (mAllTickets.size() == 0) {
            mSearchLayout.setVisibility(View.GONE);
        } else {
            String lineId = mAllTickets.get(0).lineNo;
            //有多种线路
            for (DayRouteTicketInfo info : mAllTickets) {
                // TextUtils.equals treats two null line numbers as equal, so tickets with no
                // lineNo count as one line.
                if (!TextUtils.equals(lineId, info.lineNo)) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    public void showAlterTicketsSuccess(List<AlterTicketInfo> alterTicketInfos) {
        dismissProcessDialog();
        // An empty list of alteration dates only produces a toast, and no dialog is opened.
        if (alterTicketInfos.size() == 0) {
            toastMsg("该线路已经没有可以改签的日期");
        } else {
            //如果可以改签的车次不为0,提示确认改签的弹窗.
            doAlterTicket(alterTicketInfos);
        }
    }

    @Override
    public void showOperationSuccess(String msg) {
        toastMsg(msg);
        // The progress dialog is left open here; showTicketsSuccess or showError closes it when
        // the reload finishes.
        mPresenter.getTickets(mCondition);
    }

    @Override
    public void showOperationError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    private void doRefundTicket(final DayRouteTicketInfo ticketInfo) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否退票?")
                .positiveText("我要退票")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        mCondition.orderId = ticketInfo.orderId;
                        mCondition.ticketPrintId = ticketInfo.ticketPrintId;
                        // The refund price is sent as the text of its double value; a price of
                        // 12.5 becomes "12.5" and a price of 12 becomes "12.0".
                        mCondition.refundPrice = String.valueOf(ticketInfo.getRefundPrice().doubleValue());
                        showProcessDialog();
                        // Order id, print id and refund price are all set on mCondition before the
                        // refund request reads them.
                        mPresenter.refundTicket(mCondition);

                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void doAlterTicket(List<AlterTicketInfo> alterTicketInfos) {
        // The dialog offers the dates from alterTicketInfos. On confirm it passes back the chosen
        // date and ticket, which are stored on mCondition before alterTicket is called.
        AlterTicketDialog dialog = new AlterTicketDialog(this, alterTicketInfos);
        dialog.setListener(new AlterTicketDialog.OnAlterConfirmListener() {
            @Override
            public void onConfirm(AlterTicketInfo alterTicketInfo, TicketInfo ticketInfo) {
                showProcessDialog();
                mCondition.alterTicketInfo = alterTicketInfo;
                mCondition.ticketInfo = ticketInfo;
                mPresenter.alterTicket(mCondition);
            }
        });
        dialog.show();
    }

    private void doCancelReservation(final DayRouteTicketInfo ticketInfo) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("是")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        mCondition.orderId = ticketInfo.orderId;
                        showProcessDialog();
                        // Only orderId is updated for cancellation; other mCondition fields keep
                        // whatever an earlier action set.
                        mPresenter.cancelPreordain(mCondition);
                    }
                })
                .negativeText("否")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start as well as on every return from a screen launched from here, so
        // the list is reloaded each time the page comes back into view.
        mPresenter.getTickets(mCondition);
    }

    /**
     * 用户车票操作处理
     */
    private void showOperationDialog(final DayRouteTicketInfo ticketInfo) {
        String[] opeaItems = getResources().getStringArray(R.array.ticket_operation);
        // Arrays.asList gives a fixed-size list, so its items are copied into an ArrayList that
        // allows remove.
        List<String> opeaList = Arrays.asList(opeaItems);
        List<String> resultList = new ArrayList<>();
        resultList.addAll(opeaList);
        // Each disallowed action removes its label by value; removing a label that is not present
        // leaves the list unchanged.
        if (!ticketInfo.canAlter) {
            resultList.remove("改签");
        }
        if (!ticketInfo.canRefund) {
            resultList.remove("退票");
        }
        if (!ticketInfo.canCancelReservation) {
            resultList.remove("取消预约");
        }
        final ItemSelectorDialog selectorDialog = new ItemSelectorDialog(this, resultList);
        selectorDialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                selectorDialog.dismiss();
                // The choice is read from the label text, so these literals must match the entries
                // in the ticket_operation array resource.
                String temp = selectorDialog.getItems().get(i);
                if (temp.equals("退票")) {
                    // Intercity tickets go to the long-line refund screen and all other line types
                    // go to the general one, each keyed by ticketId with an empty first string.
                    if (ticketInfo.lineType.equals("intercity")) {
                        LongLineRefundTicketActivity.launch(UserTicketsActivity.this, "", ticketInfo.ticketId);
                    } else {
                        RefundTicketNewActivity.launch(UserTicketsActivity.this, "", ticketInfo.ticketId);
                    }
                } else if (temp.equals("改签")) {
                    // The alteration choice follows the same intercity split as refund.
                    if (ticketInfo.lineType.equals("intercity")) {
                        LonglineAlterTicketActivity.launch(UserTicketsActivity.this, "", ticketInfo.ticketId);
                    } else {
                        AlterTicketNewActivity.launch(UserTicketsActivity.this, "", ticketInfo.ticketId);
                    }
                } else if (temp.equals("取消预约")) {
                    //取消预约
                    doCancelReservation(ticketInfo);
                }
            }
        });
        selectorDialog.show();
    }

    private void showNoOperationDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("该车票无法退票或者改签")
                .positiveText("我知道了")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showConfirmAlterTicket(final AlterTicketInfo alterTicketInfo, final TicketInfo ticketInfo) {
        // Marked not cancelable, so the dialog can only be closed with one of its two buttons;
        // confirming stores the chosen date and ticket on mCondition before calling alterTicket.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否改签?")
                .cancelable(false)
                .positiveText("我要改签")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.alterTicketInfo = alterTicketInfo;
                        mCondition.ticketInfo = ticketInfo;
                        mPresenter.alterTicket(mCondition);
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
