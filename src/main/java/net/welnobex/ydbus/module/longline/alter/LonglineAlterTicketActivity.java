/*
 * Lets the user choose passengers from the ticket groups of a long-line order and move them to
 * another departure. On start it reads the order and ticket ids from the intent and asks the
 * presenter for the groups, which LonglineAlterTicketAdapter displays and reports back on through
 * two listeners. Tapping a group's alter area counts its selected passengers and asks the
 * presenter for valid dates. The ticket picked in OrderAlterTicketNewDialog is stored on that
 * group, and getAlterTickets rebuilds the request list and enables the confirm button. Confirm
 * sends that list through doAlterRequest, and each result callback closes the process dialog
 * before reporting the outcome.
 */
package net.welnobex.ydbus.module.longline.alter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.bean.localbean.AlterTicket;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketHelper;
import net.welnobex.ydbus.module.user.order.detail.alter.dialog.OrderAlterTicketNewDialog;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LonglineAlterTicketActivity extends AppBaseActivity<LonglineAlterTicketContract.ILonglineAlterTicketView, LonglineAlterTicketContract.ILonglineAlterTicketPresenter>
        implements LonglineAlterTicketContract.ILonglineAlterTicketView, AlterTicketHelper {

    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.alter_ticket_btn_confirm)
    TextView mAlterTicketBtnConfirm;
    @BindView(R.id.alter_ticket_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Intent extra keys, written by both launch methods and read back in initData.
     */
    public static final String TICKET_ID = "TICKET_ID";
    public static final String ORDER_ID = "ORDER_ID";

    private String mTicketId;
    private String mOrderId;
    private OrderAlterTicketNewDialog mOrderAlterTicketDialog;

    private List<AlterTicketInfo> mAlterTicketInfos = new ArrayList<>(0);
    private PrintTicket mCurrentAlterTicket;
    /**
     * Index in alterTicketList of the group whose alter area was tapped last. The date dialog's
     * confirm writes the chosen ticket into this group.
     */
    private int mCurrentPosition = 0;

    /**
     * Request list sent on confirm. getAlterTickets rebuilds it from scratch after every selection
     * or date change.
     */
    private List<AlterTicket> mAlterTickets = new ArrayList<>(0);
    private LonglineAlterTicketAdapter mAdapter;
    /**
     * Line info shared by every row. The adapter reads it through getTicketInfo during binding, so
     * it has to be set before any row is bound.
     */
    private AlterTicketNew.LineSimpleInfo mLineSimpleInfo;

    /**
     * List handed to the adapter at construction. The listeners below read groups from it by
     * adapter position.
     */
    private List<AlterTicketNew.TicketListAndDate> alterTicketList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.module_activity_order_alter_ticket_new;
    }

    @Override
    protected String getPageTitle() {
        return "改签";
    }

    @Override
    protected LonglineAlterTicketContract.ILonglineAlterTicketPresenter initPresenter() {
        return new LonglineAlterTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar and both ids are set up before initView and the first load, because the
        // retry in showError reuses the same ids.
        requestBaseInit(mToolbar, getPageTitle());
        mTicketId = getIntent().getStringExtra(TICKET_ID);
        mOrderId = getIntent().getStringExtra(ORDER_ID);

        initView();
        showProcessDialog();
        mPresenter.loadAlterTicketInfo(mOrderId, mTicketId);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    private void deselectAllTicket() {}

    private void initView() {
        mAdapter = new LonglineAlterTicketAdapter(this, this, alterTicketList);
        mAdapter.setOnSelectTicketClickListener(new LonglineAlterTicketAdapter.OnSelectTicketClickListener() {
            @Override
            public void onSelectTicketClick(int num, int position) {
                alterTicketList.get(position).alterTicketId = "";
                alterTicketList.get(position).alterTicketTime = "";
                getAlterTickets();
            }
        });

        mAdapter.setOnAlterTicketClickListener(new LonglineAlterTicketAdapter.OnAlterTicketClickListener() {
            @Override
            public void onAlterTicketClick(int position) {
                // Recounts the selection from scratch. For example, three passengers with two
                // selected gives 2, which is sent with the group's first ticket as the reference
                // for the date query.
                alterTicketList.get(position).mCurrentCount = 0;
                for (LonglinePassenger passenger : alterTicketList.get(position).ticketPrintUserList) {
                    if (passenger.isSelected) {
                        alterTicketList.get(position).mCurrentCount++;
                    }
                }
                // With nothing selected, no date query is made and only a toast is shown.
                if (alterTicketList.get(position).mCurrentCount > 0) {
                    mCurrentPosition = position;
                    PrintTicket ticket = alterTicketList.get(position).list.get(0);
                    showProcessDialog();
                    mPresenter.loadCanAlterTicket(ticket, alterTicketList.get(position).mCurrentCount);
                } else {
                    ToastUtils.showToastCenter(LonglineAlterTicketActivity.this, "请先选择需改签的乘客");
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row spacing comes from the adapter's own divider size, since it is the divider's
        // DrawableProvider.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty);
        mAdapter.setEmptyView(emptyView);
    }

    /**
     * Builds one AlterTicket per selected passenger, but only for groups that have both a target
     * ticket id and a target time. Groups with no chosen date add nothing even if passengers are
     * selected. The confirm button is enabled only while at least one entry exists.
     */
    private void getAlterTickets() {
        mAlterTickets.clear();
        for (int i = 0; i < alterTicketList.size(); i++) {
            AlterTicketNew.TicketListAndDate ticketListAndDate = alterTicketList.get(i);
            if (!TextUtils.isEmpty(ticketListAndDate.alterTicketId) && !TextUtils.isEmpty(ticketListAndDate.alterTicketTime)) {
                for (LonglinePassenger passenger : alterTicketList.get(i).ticketPrintUserList) {
                    if (passenger.isSelected) {
                        AlterTicket alterTicket = new AlterTicket();
                        alterTicket.ticketPrintId = passenger.ticketPrintId;
                        alterTicket.ticketId = ticketListAndDate.alterTicketId;
                        // The old ticket time is always sent empty; only the new time is filled.
                        alterTicket.oldTicketTime = "";
                        alterTicket.alterTicketTime = ticketListAndDate.alterTicketTime;
                        mAlterTickets.add(alterTicket);
                    }
                }
            }
        }
        if (mAlterTickets.size() > 0) {
            mAlterTicketBtnConfirm.setEnabled(true);
        } else {
            mAlterTicketBtnConfirm.setEnabled(false);
        }
    }

    /**
     * Starts the screen without waiting for a result, so onAlterSuccess's RESULT_OK reaches no
     * caller.
     */
    public static void launch(Context context, @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, LonglineAlterTicketActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        context.startActivity(intent);
    }


    @Override
    public void onAlterTicketsLoaded(AlterTicketNew alterTicket) {
        dismissProcessDialog();
        // Assigned before resetData because the adapter's convert reads it for every row. The
        // response's size is copied onto it.
        mLineSimpleInfo = alterTicket.lineSimpleInfo;

        mLineSimpleInfo.size = alterTicket.size;
        mAdapter.resetData(alterTicket.groupTicketPrintList);
    }

    @Override
    public void onAlterTicketsLoadedFailed(String msg) {
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void onCanAlterDateLoaded(List<AlterTicketInfo> alterDesDates, List<AlterTicketInfo> nextDates) {
        dismissProcessDialog();
        if (ValidateUtils.isEmptyList(alterDesDates)) {
            onCanAlterDateNotFound(getString(R.string.can_not_found_a_valid_date));
            return;
        }
        mOrderAlterTicketDialog = new OrderAlterTicketNewDialog(this, alterDesDates, nextDates);
        mOrderAlterTicketDialog.setListener(new OrderAlterTicketNewDialog.OnAlterConfirmListener() {
            @Override
            public void onConfirm(TicketInfo ticket) {
                // Uses the position saved when the alter area was tapped. Only ticketTime and
                // ticketId of the chosen ticket are kept.
                AlterTicketNew.TicketListAndDate ticketListAndDate = alterTicketList.get(mCurrentPosition);
                ticketListAndDate.alterTicketTime = ticket.ticketTime;
                ticketListAndDate.alterTicketId = ticket.ticketId;
                // Rebinding the row shows the new target time, and getAlterTickets then refreshes
                // the request list and the button state.
                mAdapter.notifyItemChanged(mCurrentPosition);
                getAlterTickets();
            }
        });
        mOrderAlterTicketDialog.show();
    }

    @Override
    public void onCanAlterDateNotFound(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void onAlterSuccess() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "改签成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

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
                }).show();
    }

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
                }).show();
    }

    @OnClick(R.id.alter_ticket_btn_confirm)
    public void onConfirmAlter() {
        showProcessDialog();
        mPresenter.doAlterRequest(mAlterTickets);
    }

    /**
     * The context builds the intent while the activity starts it, so onAlterSuccess's RESULT_OK
     * reaches that activity's result callback with requestCode.
     */
    public static void launch(Activity activity, Context context, int requestCode, @NonNull String orderId, @NonNull String ticketId) {
        Intent intent = new Intent(context, LonglineAlterTicketActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public AlterTicketNew.LineSimpleInfo getTicketInfo() {
        return mLineSimpleInfo;
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                mPresenter.loadAlterTicketInfo(mOrderId, mTicketId);
            }
        });

    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }
}
