/*
 * Drives ticket rebooking for one order. On start it asks the presenter for the order's ticket
 * groups, each with a travel date, and shows one row per group through the adapter, which reads
 * route details back through getTicketInfo. For each row the user picks how many tickets to move,
 * then a target departure from a dialog filled by the presenter's date lookup. Every change
 * rebuilds a flat request list and enables or disables the confirm button. Confirming sends that
 * list to the presenter, and success returns RESULT_OK and closes the screen.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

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
import net.welnobex.ydbus.bean.localbean.AlterTicket;
import net.welnobex.ydbus.module.user.order.detail.alter.dialog.OrderAlterTicketNewDialog;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AlterTicketNewActivity extends AppBaseActivity<AlterTicketNewContract.IAlterTicketNewView, AlterTicketNewContract.IAlterTicketNewPresenter>
		implements AlterTicketNewContract.IAlterTicketNewView, AlterTicketHelper {

    /**
     * Intent extra keys that both launch methods set and initData reads.
     */
    public static final String ORDER_ID = "ORDER_ID";
    public static final String TICKET_ID = "TICKET_ID";
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
	@BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.alter_ticket_btn_confirm)
    TextView mAlterTicketBtnConfirm;
	@BindView(R.id.alter_ticket_recycler_view)
	RecyclerView mRecyclerView;

	//改签订单的历史订单Id
	private String mOrderId;

	//将要改签的车票Id
	private String mTicketId;

	/**
	 * Route details from the first load, null until onAlterTicketsLoaded runs. The adapter reads
	 * them for every row it binds.
	 */
	private AlterTicketNew.LineSimpleInfo mLineSimpleInfo;
	private List<AlterTicketInfo> mAlterTicketInfos = new ArrayList<>(0);
	private OrderAlterTicketNewDialog mOrderAlterTicketDialog;
	/**
	 * The row whose date dialog is open. It is set before the date lookup so the dialog's confirm
	 * writes its choice into that group.
	 */
	private int mCurrentPosition = 0;
	/**
	 * The request list sent on confirm, with one entry per selected ticket. getAlterTickets
	 * rebuilds it from scratch after each change.
	 */
	private List<AlterTicket> mAlterTickets = new ArrayList<>(0);
	private PrintTicket mCurrentAlterTicket;
	private AlterTicketNewAdapter mAdapter;
	/**
	 * One group per travel date, holding its tickets, the chosen count and the chosen target
	 * departure. The adapter is built over this list, and click handlers index into it by adapter
	 * position.
	 */
	private List<AlterTicketNew.TicketListAndDate> alterTicketList = new ArrayList<>();

	private void deselectAllTicket() {
	}


	/**
	 * Rebuilds mAlterTickets from the first mCurrentCount tickets of every group that has both a
	 * target id and a target time. For example, a group of 3 tickets with count 2 and a chosen
	 * departure yields 2 entries, each with the group's new id and time plus that ticket's own
	 * print id and old time. Groups with no target, or with a count above the list size, add
	 * nothing. The confirm button is enabled only when at least one entry results.
	 */
	private void getAlterTickets() {
		mAlterTickets.clear();
		for (int i = 0; i < alterTicketList.size(); i++) {
			AlterTicketNew.TicketListAndDate ticketListAndDate = alterTicketList.get(i);
			if (TextUtils.isEmpty(ticketListAndDate.alterTicketId) || TextUtils.isEmpty(ticketListAndDate.alterTicketTime)) {
				continue;
			}
			// Keeps the list.get(j) lookups below within the group's tickets.
			if(ticketListAndDate.mCurrentCount > ticketListAndDate.list.size()){
				continue;
			}
			for (int j = 0; j < ticketListAndDate.mCurrentCount; j++) {
				AlterTicket alterTicket = new AlterTicket();
				alterTicket.ticketPrintId = ticketListAndDate.list.get(j).ticketPrintId;
				alterTicket.ticketId = ticketListAndDate.alterTicketId;
				alterTicket.oldTicketTime = ticketListAndDate.list.get(j).ticketTime;
				alterTicket.alterTicketTime = ticketListAndDate.alterTicketTime;
				mAlterTickets.add(alterTicket);
			}

		}
		if (mAlterTickets.size() > 0) {
			mAlterTicketBtnConfirm.setEnabled(true);
		} else {
			mAlterTicketBtnConfirm.setEnabled(false);
		}
	}

	private void initView() {
		mAdapter = new AlterTicketNewAdapter(this, alterTicketList);
		mAdapter.setOnSelectTicketClickListener((new AlterTicketNewAdapter.OnSelectTicketClickListener() {
			@Override
			public void onSelectTicketClick(int count, int position) {
				// A new count clears the group's chosen departure, because the date lookup takes
				// the count as input. The list is then rebuilt, so this group drops out until a
				// new date is picked; an unchanged count leaves everything as it is.
				if (alterTicketList.get(position).mCurrentCount != count) {
					alterTicketList.get(position).mCurrentCount = count;
					alterTicketList.get(position).alterTicketId = "";
					alterTicketList.get(position).alterTicketTime = "";
					getAlterTickets();
				}
			}
		}));
		mAdapter.setOnAlterTicketClickListener(new AlterTicketNewAdapter.OnAlterTicketClickListener() {
			@Override
			public void onAlterTicketClick(int position) {
				// Dates are looked up only once a count above zero is chosen. The group's first
				// ticket stands for the whole group, and the count is passed alongside it.
				if(alterTicketList.get(position).mCurrentCount > 0 ){
					mCurrentPosition = position;
					PrintTicket ticket = alterTicketList.get(position).list.get(0);
					showProcessDialog();
					mPresenter.loadCanAlterTicket(ticket,alterTicketList.get(position).mCurrentCount);
				}else{
					toastMsg("请先选择改签的张数");
				}
			}
		});

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter doubles as the divider provider and sets the gap between rows.
		mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
		mRecyclerView.setAdapter(mAdapter);

		// Shown by the adapter when there are no groups to list.
		View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this),mRecyclerView, "暂无车票", R.drawable.icon_ticket_empty);
		mAdapter.setEmptyView(emptyView);
	}

	/**
	 * Starts the screen without asking for a result. The overload with a requestCode uses
	 * startActivityForResult, so its caller receives RESULT_OK on success.
	 */
	public static void launch(Context context, @NonNull String orderId, @NonNull String ticketId) {
		Intent intent = new Intent(context, AlterTicketNewActivity.class);
		intent.putExtra(ORDER_ID, orderId);
		intent.putExtra(TICKET_ID, ticketId);
		context.startActivity(intent);
	}
	@Override
	public AlterTicketNew.LineSimpleInfo getTicketInfo() {
		return mLineSimpleInfo;
	}

	@Override
	protected int getContentView() {
		return R.layout.module_activity_order_alter_ticket_new;
	}

	@Override
	protected Status getCurrentStatus() {
		return null;
	}

	@Override
	protected String getPageTitle() {
		return "改签";
	}

	/**
	 * Reads the order and ticket ids and wires the list before any data arrives. It then shows a
	 * progress dialog, which onAlterTicketsLoaded or showError dismisses.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		requestBaseInit(mToolbar, getPageTitle());

		mTicketId = getIntent().getStringExtra(TICKET_ID);
		mOrderId = getIntent().getStringExtra(ORDER_ID);
		initView();
		showProcessDialog();
		mPresenter.loadAlterTicketInfo(mOrderId, mTicketId);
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
				})
				.show();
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
				})
				.show();
	}

	@Override
	public void onAlterSuccess() {
		dismissProcessDialog();
		toastMsg("改签成功");
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onAlterTicketsLoaded(AlterTicketNew alterTicket) {
		dismissProcessDialog();
		mLineSimpleInfo = alterTicket.lineSimpleInfo;
		mLineSimpleInfo.size = alterTicket.size;
		mAdapter.resetData(alterTicket.groupTicketPrintList);
	}

	@Override
	public void onAlterTicketsLoadedFailed(String msg) {
		toastMsg(msg);
		finish();
	}

	@Override
	public void onCanAlterDateLoaded(List<AlterTicketInfo> alterDesDates, List<AlterTicketInfo> nextDates) {
		dismissProcessDialog();
		if (ValidateUtils.isEmptyList(alterDesDates)) {
			onCanAlterDateNotFound(getString(R.string.can_not_found_a_valid_date));
			return;
		}
		mOrderAlterTicketDialog = new OrderAlterTicketNewDialog(this, alterDesDates,nextDates);
		mOrderAlterTicketDialog.setListener(new OrderAlterTicketNewDialog.OnAlterConfirmListener() {
			@Override
			public void onConfirm(TicketInfo alterTicket) {
				AlterTicketNew.TicketListAndDate ticketListAndDate = alterTicketList.get(mCurrentPosition);
				ticketListAndDate.alterTicketTime = alterTicket.ticketTime;
				ticketListAndDate.alterTicketId = alterTicket.ticketId;
				mAdapter.notifyItemChanged(mCurrentPosition);

				getAlterTickets();
			}
		});
		mOrderAlterTicketDialog.show();
	}

	@Override
	public void onCanAlterDateNotFound(String msg) {
		dismissProcessDialog();
		toastMsg(msg);
	}

	@OnClick(R.id.alter_ticket_btn_confirm)
	public void onConfirmAlter() {
		showProcessDialog();
		mPresenter.doAlterRequest(mAlterTickets);
	}

	@Override
	public void showError(String msg) {
		dismissProcessDialog();
		toastMsg(msg);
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
		toastMsg(msg);
	}

	@Override
	protected AlterTicketNewContract.IAlterTicketNewPresenter initPresenter() {
		return new AlterTicketNewPresenter(mLifecycleProvider, getHandler());
	}

	/**
	 * The context only builds the intent; the activity starts it for a result under requestCode.
	 */
	public static void launch(Activity activity,Context context, int requestCode, @NonNull String orderId, @NonNull String ticketId) {
		Intent intent = new Intent(context, AlterTicketNewActivity.class);
		intent.putExtra(ORDER_ID, orderId);
		intent.putExtra(TICKET_ID, ticketId);
		activity.startActivityForResult(intent,requestCode);
	}
}
