/*
 * Runs the ticket alteration screen. It reads an order id and a ticket id from the launching
 * intent, loads the order's alterable tickets through the presenter and shows them in a
 * four-column grid beside a list of pending alterations. Tapping a grid ticket records it in
 * mCurrentAlterTicket and requests its dates; onCanAlterDateLoaded then opens a date dialog, which
 * leads to a line-plan grid where picking a departure adds an AlterTicket to mAlterTickets.
 * setTicketView and setConfirmBtnState keep the grid highlights and the confirm button in step
 * with that list, and confirming submits the list, answered by onAlterSuccess, onAlterSameDay or
 * onAlterOutOfRange.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.localbean.AlterTicket;
import net.welnobex.ydbus.module.user.order.detail.alter.dialog.OrderAlterTicketDialog;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 改签页面
 * <p>
 * <p>
 * 控件使用：
 * 可改签票列表展示{@link #mTicketList}
 * 改签信息展示{@link #mRefundTicketList}
 * 确认改签{@link #mAlterTicketBtnConfirm}
 */
@Deprecated
public class AlterTicketActivity extends AppBaseActivity<AlterTicketContract.IAlterTicketView, AlterTicketContract.IAlterTicketPresenter>
        implements AlterTicketContract.IAlterTicketView {

    private static final String TAG = "AlterTicketActivity";

    /**
     * Intent extra keys: launch writes ORDER_ID and TICKET_ID, and initData reads them back.
     */
    public final static String ALTER_TICKETS = "ALTER_TICKETS";
    public final static String TICKET_ID = "TICKET_ID";
    public final static String ORDER_ID = "ORDER_ID";
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.alter_ticket_btn_confirm)
    TextView mAlterTicketBtnConfirm;
    @BindView(R.id.alter_ticket_line_start_time)
    TextView mAlterTicketLineStartTime;
    @BindView(R.id.alter_ticket_line_start_station)
    TextView mAlterTicketLineStartStation;
    @BindView(R.id.alter_ticket_line_end_station)
    TextView mAlterTicketLineEndStation;
    @BindView(R.id.alter_ticket_rv_can_alter_ticket)
    RecyclerView mTicketList;
    @BindView(R.id.alter_ticket_rv_alter_info)
    RecyclerView mRefundTicketList;

    /**
     * Grid adapter over mTickets; setTicketView sets each PrintTicket's isSelected flag and then
     * refreshes this adapter.
     */
    private CanAlterTicketAdapter mAlterTicketAdapter;

    private List<PrintTicket> mTickets = new ArrayList<>(0);
    /**
     * Pending alterations, one per picked departure. onConfirmAlter submits this list, and its
     * size decides whether the confirm button is enabled.
     */
    private List<AlterTicket> mAlterTickets = new ArrayList<>(0);
    private List<AlterTicketInfo> mAlterTicketInfos = new ArrayList<>(0);

    private AlterInfoAdapter mAlterInfoAdapter;

    private String mTicketId;
    private String mOrderId;

    /**
     * The grid ticket being altered, set before each alterable-date request. The line-plan click
     * handler copies its ticketPrintId and ticketTime into the new AlterTicket, so it must be
     * non-null by then.
     */
    private PrintTicket mCurrentAlterTicket;

    /**
     * Kept so that picking a departure can also dismiss the date dialog that led to it.
     */
    private OrderAlterTicketDialog mOrderAlterTicketDialog;

    @Override
    protected int getContentView() {
        return R.layout.module_activity_order_alter_ticket;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());

        mTicketId = getIntent().getStringExtra(TICKET_ID);
        mOrderId = getIntent().getStringExtra(ORDER_ID);

        // initView has to run before the load so that both adapters exist when
        // onAlterTicketsLoaded resets the grid data.
        initView();

        // The progress dialog stays up until a presenter callback dismisses it.
        showProcessDialog();
        mPresenter.loadAlterTicketInfo(mOrderId, mTicketId);

    }


    private void initCanAlterTicketView() {

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            private final int SPACING = AndroidUtils.dp2px(App.Instance(), 10.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                int column = parent.getChildAdapterPosition(view) % 4;
                // Only the bottom offset is set, so rows get a 10dp vertical gap and there is no
                // horizontal spacing between columns.
                outRect.bottom = SPACING;
            }

        };

        // Four columns; the row-height logic in onAlterTicketsLoaded relies on this count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mTicketList.setLayoutManager(layoutManager);
        mTicketList.addItemDecoration(itemDecoration);

        mAlterTicketAdapter = new CanAlterTicketAdapter(mTickets);
        mAlterTicketAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Looks up the tapped ticket in mTickets by adapter position, records it as the
                // ticket being altered and requests its alterable dates; the answer comes back
                // through onCanAlterDateLoaded or onCanAlterDateNotFound.
                PrintTicket ticket = mTickets.get(position);
                showProcessDialog();
                mCurrentAlterTicket = ticket;
                mPresenter.loadCanAlterTicket(ticket);
            }
        });

        mTicketList.setAdapter(mAlterTicketAdapter);

    }


    private void initView() {
        initCanAlterTicketView();
        initAlterInfoView();

        // The list is still empty here, so the confirm button starts disabled.
        setConfirmBtnState();

    }

    private void initAlterInfoView() {

        mRefundTicketList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAlterInfoAdapter = new AlterInfoAdapter(mAlterTickets);
        mRefundTicketList.setItemAnimator(new DefaultItemAnimator());
        mRefundTicketList.addItemDecoration(new DrawableDivider(mAlterInfoAdapter));

        mAlterInfoAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {

                // The position from the child click is used to index mAlterTickets directly.
                AlterTicket ticket = mAlterTickets.get(position);
                // Modify re-requests dates for the same printed ticket by sending a bare
                // PrintTicket that carries only ticketPrintId. mCurrentAlterTicket is restored
                // from the grid so that the later line-plan pick has the original ticket time;
                // getSelectedTicket gives null when no grid ticket shares that id.
                if (view.getId() == R.id.adapter_alter_info_tv_modify) {

                    PrintTicket printTicket = new PrintTicket();
                    printTicket.ticketPrintId = ticket.ticketPrintId;

                    mCurrentAlterTicket = getSelectedTicket(printTicket.ticketPrintId);

                    showProcessDialog();
                    mPresenter.loadCanAlterTicket(printTicket);

                } else if (view.getId() == R.id.adapter_alter_info_tv_cancle) {

                    // Cancel drops the alteration and animates its removal. It then disables the
                    // confirm button if the list is now empty and clears that ticket's highlight
                    // in the grid.
                    mAlterTickets.remove(position);
                    mAlterInfoAdapter.notifyItemRemoved(position);

                    setConfirmBtnState();
                    setTicketView();
                }
            }
        });

        mRefundTicketList.setAdapter(mAlterInfoAdapter);

    }

    private void deselectAllTicket() {

    }

    /**
     * Linear search of mTickets for the first ticket whose ticketPrintId equals the argument;
     * returns null when none matches.
     */
    private PrintTicket getSelectedTicket(String ticketPrintId) {
        PrintTicket ticket = null;
        for (PrintTicket item : mTickets) {
            if (item.ticketPrintId.equals(ticketPrintId)) {
                ticket = item;
                break;
            }
        }
        return ticket;
    }

    @Override
    protected String getPageTitle() {
        return "改签";
    }


    @Override
    protected AlterTicketContract.IAlterTicketPresenter initPresenter() {
        return new AlterTicketPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    public void onAlterTicketsLoaded(AlterTicketNew alterTicket) {

        dismissProcessDialog();

        // Replaces the grid contents with the tickets from the response.
        mAlterTicketAdapter.resetData(alterTicket.ticketPrintList);

        // more than one row of four tickets: show two rows
        if (alterTicket.ticketPrintList.size() > 4) {
            // Each grid row is 86dp tall. With four columns, five to eight tickets need two rows,
            // so six tickets give a height of 2 × 86 = 172dp; more than eight tickets still get
            // 172dp.
            int height = AndroidUtils.dp2px(this, 86.0F);
            ViewGroup.LayoutParams layoutParams = mTicketList.getLayoutParams();
            layoutParams.height = 2 * height;
            mTicketList.setLayoutParams(layoutParams);
        } else {
            int height = AndroidUtils.dp2px(this, 86.0F);
            ViewGroup.LayoutParams layoutParams = mTicketList.getLayoutParams();
            layoutParams.height = height;
            mTicketList.setLayoutParams(layoutParams);
        }

        // Fills the header with the line's departure time and its start and end station names.
        AlterTicketNew.LineSimpleInfo lineSimpleInfo = alterTicket.lineSimpleInfo;

        setUpUserOrder(lineSimpleInfo.startTime, lineSimpleInfo.startStationName, lineSimpleInfo.endStationName);
    }


    private void setUpUserOrder(String time, String startSation, String endStation) {
        mAlterTicketLineStartTime.setText(time);
        mAlterTicketLineStartStation.setText(startSation);
        mAlterTicketLineEndStation.setText(endStation);
    }


    @Override
    public void showError(String error) {

        dismissProcessDialog();
        toastMsg(error);
        // Clicking the error view retries the first load with the same order and ticket ids and
        // shows the progress dialog again.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog(true);
                mPresenter.loadAlterTicketInfo(mOrderId, mTicketId);
            }
        });
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }


    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * A failed first load shows the message and leaves the screen, since there is no ticket list
     * to work with.
     */
    @Override
    public void onAlterTicketsLoadedFailed(String msg) {
        toastMsg(msg);
        finish();
    }

    @Override
    public void onCanAlterDateLoaded(List<AlterTicketInfo> alterTicketInfoList, List<AlterTicketInfo> dates) {
        dismissProcessDialog();
        // An empty date list goes to onCanAlterDateNotFound with a fixed message, and no dialog is
        // opened.
        if (ValidateUtils.isEmptyList(alterTicketInfoList)) {
            onCanAlterDateNotFound(getString(R.string.can_not_found_a_valid_date));
            return;
        }

        // A new dialog is made for each request and kept so that the line-plan pick can close it.
        // Confirming a date passes that date's AlterTicketInfo on to showSelectLinePlanDialog.
        mOrderAlterTicketDialog = new OrderAlterTicketDialog(this, alterTicketInfoList, dates);
        mOrderAlterTicketDialog.setListener(new OrderAlterTicketDialog.OnAlterConfirmListener() {
            @Override
            public void onConfirm(AlterTicketInfo alterTicketInfo) {
                showSelectLinePlanDialog(alterTicketInfo);
            }
        });
        mOrderAlterTicketDialog.show();
    }


    @Override
    public void onCanAlterDateNotFound(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }


    @Override
    public void onAlterSuccess() {
        dismissProcessDialog();

        // The dialog can't be cancelled, so the user can only leave through confirm. Confirm sets
        // RESULT_OK for a caller that used the requestCode launch and then closes the screen.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.alter_success_will_load_order_detail)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * A same-day failure discards every pending alteration, clears all grid highlights and
     * disables the confirm button.
     */
    @Override
    public void onAlterSameDay(List<PrintTicket> printTickets) {

        dismissProcessDialog();
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.alter_fail_same_day)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

        mAlterTickets.clear();
        mAlterInfoAdapter.notifyDataSetChanged();

        setTicketView();
        setConfirmBtnState();

    }

    /**
     * An out-of-range failure leaves the pending alterations and grid highlights unchanged and
     * only re-checks the confirm button.
     */
    @Override
    public void onAlterOutOfRange(List<PrintTicket> printTickets) {

        dismissProcessDialog();
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.alter_fail_out_of_range)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

        setConfirmBtnState();

    }


    @OnClick(R.id.alter_ticket_btn_confirm)
    public void onConfirmAlter() {
        showProcessDialog();
        // Submits all pending alterations in one request. The button is disabled while the list is
        // empty, so this runs with at least one entry when reached by a click.
        mPresenter.doAlterRequest(mAlterTickets);
    }


    /**
     * Starts the screen without expecting a result.
     */
    public static void launch(Context context, @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, AlterTicketActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        context.startActivity(intent);
    }

    /**
     * For callers that want RESULT_OK after a successful alteration. The intent is built with
     * context but started from activity with requestCode.
     */
    public static void launch(Activity activity, Context context, int requestCode, @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, AlterTicketActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        activity.startActivityForResult(intent, requestCode);
    }


    private void setConfirmBtnState() {
        if (mAlterTickets.size() == 0) {
            mAlterTicketBtnConfirm.setEnabled(false);
        } else {
            mAlterTicketBtnConfirm.setEnabled(true);
        }
    }

    /**
     * Recomputes every grid ticket's isSelected flag: the flag is cleared, then set if any pending
     * alteration has the same ticketPrintId. For example, with tickets A and B and one alteration
     * for B, only B ends up selected. The whole grid is then redrawn.
     */
    private void setTicketView() {

        for (PrintTicket ticket : mTickets) {
            ticket.isSelected = false;

            for (AlterTicket alterTicket : mAlterTickets) {
                if (ticket.ticketPrintId.equals(alterTicket.ticketPrintId)) {
                    ticket.isSelected = true;
                }
            }
        }

        mAlterTicketAdapter.notifyDataSetChanged();

    }

    /**
     * Builds a dialog listing the departures for one date. Choosing one records the alteration and
     * closes both this dialog and the date dialog.
     */
    private void showSelectLinePlanDialog(AlterTicketInfo alterTicketInfo) {

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(AlterTicketActivity.this);

        View view = View.inflate(AlterTicketActivity.this, R.layout.dialog_select_alter_date, null);
        dialog.customView(view, false);
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(true);

        MaterialDialog materialDialog = dialog.build();

        TextView dateTitle = (TextView) view.findViewById(R.id.dialog_select_alter_lineplan_tv_date);
        // Dates arrive as yyyy-MM-dd and are shown in Chinese year-month-day form. Any parse
        // failure is swallowed and leaves the title blank.
        DateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd");

        String formatDate = "";

        try {
            Date dateFormat = requestFormat.parse(alterTicketInfo.date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            formatDate = format.format(dateFormat);

        } catch (Exception e) {
        }

        dateTitle.setText(formatDate);

        GridView gridView = (GridView) view.findViewById(R.id.dialog_select_alter_lineplan_gv);

        // With no inventory the grid gets no adapter, so the dialog shows only the date.
        if (ValidateUtils.isNotEmptyList(alterTicketInfo.inventoryList)) {
            final LinePlanAdapter linePlanAdapter = new LinePlanAdapter(AlterTicketActivity.this, alterTicketInfo.inventoryList);
            gridView.setAdapter(linePlanAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TicketInfo ticketInfo = (TicketInfo) linePlanAdapter.getItem(i);

                    // The new alteration pairs the ticket being altered (its print id and old
                    // time) with the chosen departure's ticketId and time. addAlterInfo may update
                    // an existing entry with the same ticketPrintId instead of adding one.
                    AlterTicket alterTicket = new AlterTicket();
                    alterTicket.ticketPrintId = mCurrentAlterTicket.ticketPrintId;
                    alterTicket.ticketId = ticketInfo.ticketId;
                    alterTicket.oldTicketTime = mCurrentAlterTicket.ticketTime;
                    alterTicket.alterTicketTime = ticketInfo.ticketTime;

                    mAlterInfoAdapter.addAlterInfo(alterTicket);
                    // The list has just changed, so the grid highlights and the confirm button are
                    // brought back in step before both dialogs close.
                    setTicketView();
                    setConfirmBtnState();

                    materialDialog.dismiss();
                    if (mOrderAlterTicketDialog != null) {
                        mOrderAlterTicketDialog.dismiss();
                    }
                }
            });
        }

        materialDialog.show();

    }
}
