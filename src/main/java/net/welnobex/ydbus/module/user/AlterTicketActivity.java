/*
 * Lets the user choose a new departure time for each of several printed tickets and submit all the
 * choices at once. start passes the tickets and order as JSON extras, which onPostCreate decodes
 * to fill the horizontal ticket list. Picking a ticket asks the presenter for dates, and
 * onAlterDatesLoaded fills the calendar and slides in the panel. A date click opens a dialog of
 * times. Each chosen time is stored per ticket in alterSelections and shown in the lower list.
 * Confirm sends that map to the presenter, which answers through onAlterSuccess, onOutOfRange or
 * onSameDay. selectedTicket is the shared state linking all these callbacks.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.adapter.AlterInfoAdapter;
import net.welnobex.ydbus.module.user.adapter.CanAlterTicketAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.AlterTicketPresenter;
import net.welnobex.ydbus.module.user.view.AlterTicketView;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.calendar.SelectDateView;
import net.welnobex.ydbus.widget.calendar.SimpleEnableCalendar;

public class AlterTicketActivity extends BaseMvpActivity implements AlterTicketView {
	private UserOrder userOrder;
	private List<PrintTicket> alterTickets;
	@Bind(R.id.alter_ticket_btn_confirm) Button mAlterTicketBtnConfirm;
	@Bind(R.id.alter_ticket_line_start_time) TextView mAlterTicketLineStartTime;
	@Bind(R.id.alter_ticket_line_start_station) TextView mAlterTicketLineStartStation;
	@Bind(R.id.alter_ticket_line_end_station) TextView mAlterTicketLineEndStation;
	@Bind(R.id.alter_ticket_rv_can_alter_ticket) RecyclerView mAlterTicketRvCanAlterTicket;
	@Bind(R.id.alter_ticket_rv_alter_info) RecyclerView mAlterTicketRvAlterInfo;
	// 选择改签时间面板
	@Bind(R.id.alter_ticket_select_alter_back_layer) View mAlterTicketSelectAlterBackLayer;
	@Bind(R.id.alter_ticket_iv_this_month) ImageView mAlterTicketIvThisMonth;
	@Bind(R.id.alter_ticket_tv_month) TextView mAlterTicketTvMonth;
	@Bind(R.id.alter_ticket_iv_next_month) ImageView mAlterTicketIvNextMonth;
	@Bind(R.id.alter_ticket_iv_close) ImageView mAlterTicketIvClose;
	@Bind(R.id.alter_ticket_rl_select_des) RelativeLayout mAlterTicketRlSelectDes;
	@Bind(R.id.alter_ticket_select_date) SimpleEnableCalendar mSelectCalendar;
	/**
	 * Decides whether the back key closes the date panel or leaves the screen.
	 */
	private boolean selectPanelShown = false;
	/**
	 * Set by the time grid just before it dismisses the dialog, so the dismiss listener knows a
	 * time was chosen and skips resetSelection; that listener clears it again.
	 */
	private boolean dateSelected = false;
	private AlterInfoAdapter alterInfoAdapter;
	private CanAlterTicketAdapter canAlterTicketAdapter;
	/**
	 * The ticket currently being altered. Both list listeners set it, the time grid reads it as
	 * the map key, and resetSelection nulls it.
	 */
	private PrintTicket selectedTicket;
	/**
	 * Filled only in onAlterDatesLoaded; findInfoByDate iterates it, so it must be loaded before
	 * any date click.
	 */
	private List<AlterTicketInfo> alterTicketInfos;
	/**
	 * Holds one chosen time per ticket, and choosing again for the same ticket replaces the entry.
	 * This map is exactly what confirm submits.
	 */
	private Map<PrintTicket, TicketInfo> alterSelections = new HashMap<>();
	/**
	 * The last tickets refused by onOutOfRange or onSameDay; a ticket leaves this list once a new
	 * time is chosen for it.
	 */
	private List<PrintTicket> rejectedTickets;

	/**
	 * The list and the order travel as Gson JSON strings and are decoded again in onPostCreate.
	 */
	public static void start(Context context, List<PrintTicket> alterTickets, UserOrder userOrder) {
		Intent intent = new Intent(context, AlterTicketActivity.class);
		intent.putExtra("ALTER_TICKETS", GsonUtils.toJson(alterTickets));
		intent.putExtra("USER_ORDER", GsonUtils.toJson(userOrder));
		context.startActivity(intent);
	}

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_ticket);
        // Binding must come before setupViews, which touches the bound fields.
        ButterKnife.bind(this);

		setupViews();
    }

	/**
	 * Both adapters are created before updateConfirmButton, which calls
	 * alterInfoAdapter.hasSelection().
	 */
	private void setupViews() {
		setupCanAlterList();
		setupAlterList();
		bindListeners();
		updateConfirmButton();
	}

	/**
	 * The button is enabled only when at least one time is chosen and hasSelection() returns
	 * false. With an empty map it is always disabled.
	 */
	private void updateConfirmButton() {
		if (alterSelections.size() == 0 || alterInfoAdapter.hasSelection()) {
			mAlterTicketBtnConfirm.setEnabled(false);
		} else {
			mAlterTicketBtnConfirm.setEnabled(true);
		}
	}

	private void bindListeners() {
		// The panel starts hidden, without animation.
		toggleSelectPanel(false);
		mAlterTicketSelectAlterBackLayer.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// must bind this listener to prevent click event
				// pass to behind layer
			}
		});
		// The calendar opens on the current month, so only the forward arrow is shown.
		mAlterTicketIvThisMonth.setVisibility(View.INVISIBLE);
		mAlterTicketIvNextMonth.setVisibility(View.VISIBLE);
		mAlterTicketIvThisMonth.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mSelectCalendar.setMonth(SelectDateView.MonthType.THIS_MONTH);
			}
		});
		mAlterTicketIvNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mSelectCalendar.setMonth(SelectDateView.MonthType.NEXT_MONTH);
			}
		});
		mSelectCalendar.setOnMonthChangeListener(new SelectDateView.OnMonthChangeListener() {
			@Override public void onMonthChange(Calendar calendar) {
				String month = new SimpleDateFormat("MM月").format(calendar.getTime());
				mAlterTicketTvMonth.setText(month);
				// Only the month fields are compared, so any month other than the current one
				// counts as next month and shows the back arrow.
				if (Calendar.getInstance().get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
					mAlterTicketIvThisMonth.setVisibility(View.INVISIBLE);
					mAlterTicketIvNextMonth.setVisibility(View.VISIBLE);
				} else {
					mAlterTicketIvThisMonth.setVisibility(View.VISIBLE);
					mAlterTicketIvNextMonth.setVisibility(View.INVISIBLE);
				}
			}
		});
		mAlterTicketIvClose.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Closing animates the panel away and drops the selected ticket if it has no saved
				// time.
				toggleSelectPanel(true);
				resetSelection();
			}
		});
		mSelectCalendar.setOnDateClickListener(new SimpleEnableCalendar.OnDateClickListener() {
			@Override public void onDateClick(String date) {
				showTicketDialog(date);
			}
		});
	}

	/**
	 * Does nothing when no loaded AlterTicketInfo has this date.
	 */
	private void showTicketDialog(String date) {
		final AlterTicketInfo ticketInfo = findInfoByDate(date);
		if (ticketInfo!=null){
			MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
			View contentView = View.inflate(this, R.layout.dialog_select_alter_date, null);
			dialogBuilder.customView(contentView, false);
			dialogBuilder.autoDismiss(true);
			dialogBuilder.cancelable(true);
			final MaterialDialog dialog = dialogBuilder.build();
			TextView date_text = (TextView) contentView.findViewById(R.id.dialog_select_alter_lineplan_tv_date);
			String dateFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			String formatedDate = "";
			// Reformats the yyyy-MM-dd date into the Chinese year, month and day form. If parsing
			// fails, the label stays empty.
			try {
				Date showDate = sdf.parse(ticketInfo.date);
				String format = "yyyy年MM月dd日";
				sdf = new SimpleDateFormat(format);
				formatedDate = sdf.format(showDate);
			} catch (Exception e){

			}
			date_text.setText(formatedDate);
			GridView gv = (GridView) contentView.findViewById(R.id.dialog_select_alter_lineplan_gv);
			// The time grid is filled only when inventoryList is non-empty; otherwise the dialog
			// shows just the date.
			if (StringUtils.isNotEmpty(ticketInfo.inventoryList)) {
				final TicketInfoAdapter adapter = new TicketInfoAdapter(ticketInfo.inventoryList);
				gv.setAdapter(adapter);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TicketInfo item = (TicketInfo) adapter.getItem(position);
						// put overwrites an earlier choice for the same ticket, and the lower list
						// shows the new one.
						alterSelections.put(selectedTicket, item);
						alterInfoAdapter.addTicket(selectedTicket, item);
						//移除rejectedTickets中的selectTicket
						if (StringUtils.isNotEmpty(rejectedTickets) && rejectedTickets.contains(selectedTicket)) {
							rejectedTickets.remove(selectedTicket);
							alterInfoAdapter.updateSelection(rejectedTickets);
						}
						updateConfirmButton();
						// This must be set before dismiss(), because dismissing runs the listener
						// below, which reads it.
						dateSelected = true;
						dialog.dismiss();
					}
				});
			}
			// Every dismissal, by a pick, the back key or an outside tap, hides the panel. Without
			// a pick, the pending ticket selection is undone.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					toggleSelectPanel(true);
					if (!dateSelected) {
						resetSelection();
					} else {
						dateSelected = false;
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * A linear search that returns the first entry whose date equals the argument, and null for an
	 * empty date or no match.
	 */
	private AlterTicketInfo findInfoByDate(String date) {
		AlterTicketInfo ticketInfo = null;
		for (AlterTicketInfo info : alterTicketInfos) {
			if (StringUtils.isNotEmpty(date) && date.equals(info.date)) {
				ticketInfo = info;
				break;
			}
		}
		return ticketInfo;
	}

	/**
	 * Shows each available time of one date as a centred TextView and highlights the time already
	 * chosen for selectedTicket.
	 */
	private class TicketInfoAdapter extends BaseAdapter {
		private List<TicketInfo> ticketInfos;

		public TicketInfoAdapter(List<TicketInfo> ticketInfos) {

			this.ticketInfos = ticketInfos;
		}

		@Override
		public int getCount() {
			return ticketInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Builds a TextView 19.2dp high on first use and keeps it in a holder tag, so recycled
			// cells skip the setup.
			if (convertView == null) {
				TextView textView = new TextView(AlterTicketActivity.this);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						DensityUtils.dp2px(AlterTicketActivity.this, 19.2f));
				textView.setLayoutParams(params);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(getResources().getColor(R.color.new_primary_blue));
				convertView = textView;
				holder = new ViewHolder();
				holder.label = textView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TicketInfo info = (TicketInfo) getItem(position);
			String time = FormatUtils.formatTime(info.ticketTime);
			holder.label.setText(time);
			// The default style is set again on every bind, because a recycled cell may still
			// carry the highlight from another position.
			holder.label.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_border_big_corner));
			holder.label.setTextColor(getResources().getColor(R.color.new_primary_blue));
			holder.label.setSelected(false);
			// A cell is highlighted when the saved choice for selectedTicket has the same
			// non-empty ticketId as this cell.
			if (alterSelections.containsKey(selectedTicket)) {
				TicketInfo ticketInfo = alterSelections.get(selectedTicket);
				if (StringUtils.isNotEmpty(ticketInfo.ticketId) && ticketInfo.ticketId.equals(info.ticketId)) {
					holder.label.setBackgroundDrawable(BitmapUtils.createRoundRectDrawable(getResources().getColor(R.color.new_primary_blue), 9.6f));
					holder.label.setTextColor(Color.WHITE);
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView label;
		}
	}

	/**
	 * Whatever the argument, this only hides the panel. The flag only decides whether a fade and a
	 * slide down by the panel's own height are started first.
	 */
	private void toggleSelectPanel(boolean animation) {
		if (animation) {
			AlphaAnimation backAlphaAnimation = new AlphaAnimation(1.0f, 0f);
			backAlphaAnimation.setDuration(400);
			mAlterTicketSelectAlterBackLayer.startAnimation(backAlphaAnimation);

			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation.setDuration(400);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(backAlphaAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.setInterpolator(new DecelerateInterpolator(3));
			mAlterTicketRlSelectDes.startAnimation(animationSet);
		}
		mAlterTicketSelectAlterBackLayer.setVisibility(View.GONE);
		mAlterTicketRlSelectDes.setVisibility(View.GONE);
		selectPanelShown = false;
	}

	/**
	 * A ticket that already has a saved time keeps its selection in the upper list; only a ticket
	 * without one is deselected and cleared.
	 */
	private void resetSelection() {
		if (selectedTicket != null && !alterSelections.containsKey(selectedTicket)) {
			canAlterTicketAdapter.deselectTicket(selectedTicket);
			selectedTicket = null;
		}
	}

	/**
	 * The views are made visible before the animation starts. The panel then slides up from one
	 * panel height below while the backdrop fades in.
	 */
	private void showSelectPanel(boolean animation) {
		selectPanelShown = true;
		mAlterTicketSelectAlterBackLayer.setVisibility(View.VISIBLE);
		mAlterTicketRlSelectDes.setVisibility(View.VISIBLE);
		if (animation) {
			AlphaAnimation backAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			backAlphaAnimation.setDuration(400);
			mAlterTicketSelectAlterBackLayer.startAnimation(backAlphaAnimation);

			TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(400);
			translateAnimation.setInterpolator(new DecelerateInterpolator(3));
			mAlterTicketRlSelectDes.startAnimation(translateAnimation);
		}
	}

	private void setupAlterList() {
		LinearLayoutManager layoutParams = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mAlterTicketRvAlterInfo.setLayoutManager(layoutParams);
		// Transparent 6.72dp dividers only add spacing between rows.
		com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration decoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
			.color(Color.TRANSPARENT).size(DensityUtils.dp2px(this, 6.72f)).build();
		mAlterTicketRvAlterInfo.addItemDecoration(decoration);
		alterInfoAdapter = new AlterInfoAdapter();
		alterInfoAdapter.setListener(new AlterInfoAdapter.AlterInfoListener() {
			// Editing a row reuses the same path as picking from the upper list: the presenter
			// loads dates and selectedTicket is updated.
			@Override public void onModify(PrintTicket ticket) {
				// 点击改签
				((AlterTicketPresenter) getPresenter()).selectTicket(ticket);
				selectedTicket = ticket;
			}

			// Cancelling a row undoes the choice in all three places, then rechecks the button.
			@Override public void onCancel(PrintTicket ticket) {
				alterSelections.remove(ticket);
				alterInfoAdapter.removeTicket(ticket);
				canAlterTicketAdapter.deselectTicket(ticket);
				updateConfirmButton();
			}
		});
		mAlterTicketRvAlterInfo.setAdapter(alterInfoAdapter);
	}

	private void setupCanAlterList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mAlterTicketRvCanAlterTicket.setLayoutManager(layoutManager);
		canAlterTicketAdapter = new CanAlterTicketAdapter();
		canAlterTicketAdapter.setOnTicketSelectListener(new CanAlterTicketAdapter.OnTicketSelectListener() {
			@Override public void onTicketSelected(PrintTicket ticket) {
				((AlterTicketPresenter) getPresenter()).selectTicket(ticket);
				selectedTicket = ticket;
			}
		});
		mAlterTicketRvCanAlterTicket.setAdapter(canAlterTicketAdapter);
	}

	/**
	 * The extras are decoded here, after onCreate, so the adapters already exist. A missing ticket
	 * extra leaves alterTickets null, and that null is passed to setTickets.
	 */
	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Intent intent = getIntent();
		String userOrderJson = intent.getStringExtra("USER_ORDER");
		if (StringUtils.isNotEmpty(userOrderJson)) {
			userOrder = GsonUtils.fromJson(userOrderJson, UserOrder.class);
		}
		String json = intent.getStringExtra("ALTER_TICKETS");
		if (StringUtils.isNotEmpty(json)) {
			alterTickets = GsonUtils.fromJson(json, new com.google.gson.reflect.TypeToken<List<PrintTicket>>() {

			});
		}

		showOrderInfo();
		showInitialData();
	}

	@Override
	public AlterTicketPresenter createPresenter() {
		return new AlterTicketPresenter();
	}

	private void showInitialData() {
		canAlterTicketAdapter.setTickets(alterTickets);
		// Calendar.MONTH counts from zero, so a value of 2 is shown as month 3.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		mAlterTicketTvMonth.setText(getString(R.string.month_args, month + 1));
	}

	private void showOrderInfo() {
		if (userOrder != null) {
			mAlterTicketLineStartTime.setText(userOrder.getStartTime());
			mAlterTicketLineStartStation.setText(userOrder.startStationName);
			mAlterTicketLineEndStation.setText(userOrder.endStationName);
		}
	}

	@Override
	public void onBackPressed() {
		if (selectPanelShown) {
			toggleSelectPanel(true);
			resetSelection();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Coming back from login after a token error: success clears the pending ticket so the
		// user picks again; any other result posts AlterCancelEvent.
		if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
			if (resultCode == RESULT_OK) {
				if (selectedTicket != null) {
					canAlterTicketAdapter.deselectTicket(selectedTicket);
					selectedTicket = null;
				}
			} else {
				EventBus.getInstance().post(new AlterCancelEvent());
			}
		}
	}

	@Override
	public void onAlterDatesLoaded(List<AlterTicketInfo> ticketInfos) {
		// A null or empty date list shows a toast and undoes the selection instead of opening the
		// panel.
		if (StringUtils.isNotEmpty(ticketInfos)) {
			alterTicketInfos = ticketInfos;
			mSelectCalendar.setData(ticketInfos);
			showSelectPanel(true);
		} else {
			toastMessage(R.string.can_not_found_a_valid_date);
			onSelectionCancelled();
		}
	}

	@Override public void onSelectionCancelled() {
		resetSelection();
	}

	@Override public void onAlterSuccess() {
		// The dialog cannot be cancelled, so the screen closes only through the confirm button.
		new MaterialDialog.Builder(this)
				.title(R.string.tips)
				.content(R.string.alter_success_will_load_order_detail)
				.positiveText(R.string.confirm)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						finish();
					}
				})
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.show();
	}

	/**
	 * Marks the refused tickets in the lower list and keeps them as rejectedTickets. The button is
	 * then rechecked. onSameDay below does the same with a different message.
	 */
	@Override public void onOutOfRange(List<PrintTicket> tickets) {
		new MaterialDialog.Builder(this)
				.title(R.string.tips)
				.content(R.string.alter_fail_out_of_range)
				.positiveText(R.string.confirm)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).show();
		alterInfoAdapter.updateSelection(tickets);
		rejectedTickets = tickets;
		updateConfirmButton();
	}

	@Override public void onSameDay(List<PrintTicket> tickets) {
		new MaterialDialog.Builder(this)
				.title(R.string.tips)
				.content(R.string.alter_fail_same_day)
				.positiveText(R.string.confirm)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).show();
		alterInfoAdapter.updateSelection(tickets);
		rejectedTickets = tickets;
		updateConfirmButton();
	}

	/**
	 * Submits the whole map, one entry per ticket that has a chosen time.
	 */
	@OnClick(R.id.alter_ticket_btn_confirm) public void onConfirmAlter() {
		((AlterTicketPresenter) getPresenter()).confirmAlter(alterSelections);
	}
}
