/*
 * Builds a form in which a user fills in one or more charter bus requests, each held as a Charter
 * row in a RecyclerView, and submits them with an optional invoice once a protocol box is ticked.
 * Row edits reach mCharters through adapter callbacks, and most of them trigger a
 * TYPE_CHAERTER_CHECK event that onNotify turns into the enabled state of the submit button.
 * Address and invoice pickers return through onActivityResult, which uses mIndex, set on the last
 * row click, to find the row to update. The footer created in iniNewFooter supplies mSubmit,
 * mProtocolSelect, mAddInvoive and charaterOrderBtn, which onNotify, submit, reset and
 * onCheckStatusOk then use. Presenter calls are answered through the view callbacks showError,
 * onSubmitSuccess, onGuideLoaded, onServicePhoneLoaded, onBindShareCodeSuccess and
 * onCheckStatusOk.
 */
package net.welnobex.ydbus.module.charter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.search.core.PoiInfo;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.CalcCharter;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.more.address.AddressChooseActivity;
import net.welnobex.ydbus.module.user.order.category.charter.orderlist.CharterOrderListActivity;
import net.welnobex.ydbus.module.user.route.RouteActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CharterBusFragment
		extends LazyLoadFragment<CharterBuContract.ICharterBusView, CharterBuContract.ICharterBusPresenter>
		implements CharterBuContract.ICharterBusView, View.OnClickListener
{
	/**
	 * Bound by ButterKnife, so it is only usable after the view has been bound; initView relies on
	 * that before setting the layout manager and adapter.
	 */
	@BindView(R.id.add_charter_bus_rv_needed)
	RecyclerView mRecyclerView;
	@BindView(R.id.add_charter_bus_tv_process_flag)
	TextView mTvProcessFlag;

	/**
	 * Its selected state is the protocol check; onNotify and submit both read it, and it starts
	 * selected in iniNewFooter.
	 */
	private ImageView mProtocolSelect;
	/**
	 * Built over mCharters, so row positions in the adapter match indexes in that list and the
	 * listener callbacks index it directly.
	 */
	private CharterBusAdapter mAdapter;
	/**
	 * Holds the rows being edited; initData puts one empty Charter in it, the delete path keeps at
	 * least one, and reset restores a single blank row.
	 */
	private List<Charter> mCharters = new ArrayList<>();
	private TextView mSubmit;
	private EditText mInputCode;
	/**
	 * Its selected state shows whether an invoice is attached; setInvoice keeps it in step with
	 * mInvoice, and submit sends invoice JSON only while it is selected.
	 */
	private View mAddInvoive;
	private View mProtocolLayout;
	/**
	 * Position of the row whose child view was last clicked; onActivityResult writes the picked
	 * start or end address into mCharters at this index.
	 */
	private int mIndex = 0;
	/**
	 * URL-encoded JSON of mCharters, built in submit and read later by the confirm dialog's
	 * positive callback.
	 */
	private String mOrderInfo;
	private String mInvoiceInfo;
	/**
	 * Current invoice, or null when none is attached; loadVoice passes it to the invoice screen as
	 * JSON so it can be edited.
	 */
	private Invoice mInvoice;

	@Override
	protected CharterBuContract.ICharterBusPresenter initPresenter()
	{
		return new CharterBusPresenter(mLifecycleProvider, getHandler());
	}

	@Override
	protected int getContentView()
	{
		return R.layout.fragment_submit_charter;
	}

	@Override
	protected Status getCurrentStatus()
	{
		return Status.STATUS_NORMAL;
	}

	@Override
	protected String getPageTitle()
	{
		return "包车";
	}

	/**
	 * Seeds the list with one empty request so the form never opens with zero rows.
	 */
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		Charter charter = new Charter();
		mCharters.add(charter);
	}

	@Override
	protected void initView(View view)
	{
		super.initView(view);
		initView();
	}

	@Override
	protected void lazyInitView(View parent)
	{
	}

	private void initView()
	{
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mAdapter = new CharterBusAdapter(getActivity(), mCharters);
		mAdapter.setShowHeaderFooterWhenEmpty(true);
		// One listener serves all rows; the clicked child view's id decides between picking a
		// start place, picking an end place and deleting the row.
		mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseRecyclerViewAdapter adapter, View childView, int position)
			{
				// Saved before the switch because the address picker answers asynchronously and
				// onActivityResult needs to know which row asked.
				mIndex = position;
				Intent intent = null;
				switch (childView.getId())
				{
					// Request code 0 and address type 0 mark a start place; onActivityResult reads
					// the result under "extra_address_home".
					case R.id.adapter_add_charter_et_start_place:
						intent = new Intent(getActivity(), AddressChooseActivity.class);
						intent.putExtra("extra_address_type", 0);
						startActivityForResult(intent, 0);
						break;
					// Request code 1 and address type 1 mark an end place, read back under
					// "extra_address_company".
					case R.id.adapter_add_charter_et_end_place:
						intent = new Intent(getActivity(), AddressChooseActivity.class);
						intent.putExtra("extra_address_type", 1);
						startActivityForResult(intent, 1);
						break;
					case R.id.adapter_add_charter_tv_delete:
						// At least one row must remain: with a single row the delete shows a toast
						// and changes nothing.
						if (mCharters.size() <= 1)
						{
							Toost.show("需求不能少于一个");
							return;
						}
						// The whole list is refreshed rather than a single item, and the posted
						// check event re-evaluates the submit button, since the removed row may
						// have been the only incomplete one.
						mCharters.remove(position);
						mAdapter.notifyDataSetChanged();
						EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
						break;
				}
			}
		});

		// Each callback copies one edited field into the row at index; most then call onNotify
		// directly, which re-checks the submit button straight away instead of going through the
		// event bus.
		mAdapter.setListener(new CharterBusAdapter.OnDataChangedListener()
		{
			@Override
			public void onCharterCount(int count, int index)
			{
				mCharters.get(index).busNum = count;
				onNotify(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
			}

			@Override
			public void onCharterType(String charterType, int serviceDays, int index)
			{
				// Type and service days are stored without a re-check, so changing them alone does
				// not alter the submit button state.
				mCharters.get(index).charterType = charterType;
				mCharters.get(index).serviceDays = serviceDays;
			}

			@Override
			public void onContactName(String contactName, int index)
			{
				mCharters.get(index).contactName = contactName;
				onNotify(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
			}

			@Override
			public void onContactPhone(String contactPhone, int index)
			{
				mCharters.get(index).contactPhone = contactPhone;
				onNotify(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
			}

			@Override
			public void onExtraInfo(String extraInfo, int index)
			{
				// Extra info is stored without a re-check as well.
				mCharters.get(index).extraInfo = extraInfo;
			}

			@Override
			public void onPeopleCount(int peopleCount, int index)
			{
				mCharters.get(index).peopleNum = peopleCount;
				onNotify(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
			}

			@Override
			public void onStartTime(String startTime, int index)
			{
				mCharters.get(index).startTime = startTime;
				onNotify(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
			}
		});

		// Hides the keyboard whenever the list changes scroll state; bindUntilEvent ends the
		// subscription when the fragment reaches ON_DESTROY.
		RxRecyclerView.scrollStateChanges(mRecyclerView)
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<Integer>()
				{
					@Override
					public void accept(Integer integer) throws Exception
					{
						// mInputCode is only assigned when a header is inflated, so it can be null
						// here.
						if (mInputCode != null)
						{
							AndroidUtils.hideSoftInput(getActivity(), mInputCode);
						}
					}
				});

		// The footer is added before the adapter is attached, so the first layout already includes
		// the submit, invoice and protocol controls.
		mAdapter.addFooterView(iniNewFooter());
		mRecyclerView.setAdapter(mAdapter);
	}

	private View initHeader()
	{
		View header = mInflater.inflate(R.layout.adapter_add_charater_bus_head, mRecyclerView, false);
		mInputCode = (EditText) header.findViewById(R.id.input_code);
		header.findViewById(R.id.submit_code).setOnClickListener(this);
		header.findViewById(R.id.about).setOnClickListener(this);
		header.findViewById(R.id.services).setOnClickListener(this);
		return header;
	}

	private View iniFooter()
	{
		View footer = mInflater.inflate(R.layout.adapter_add_charater_bus_foot, mRecyclerView, false);
		footer.findViewById(R.id.adapter_add_charter_btn_add_new).setOnClickListener(this);
		mAddInvoive = footer.findViewById(R.id.adapter_add_charter_add_invoice_info);
		mAddInvoive.setOnClickListener(this);
		mSubmit = (TextView) footer.findViewById(R.id.adapter_add_charter_btn_submit);
		mSubmit.setOnClickListener(this);
		mProtocolLayout = footer.findViewById(R.id.layout_protocol);
		mProtocolLayout.setOnClickListener(this);
		mProtocolSelect = (ImageView) footer.findViewById(R.id.protocol_select);
		mProtocolSelect.setSelected(false);
		mProtocolSelect.setOnClickListener(this);
		return footer;
	}

	/**
	 * Inflates the footer, fills the footer fields and routes every clickable control to this
	 * fragment's onClick, which dispatches by view id.
	 */
	private View iniNewFooter()
	{
		View footer = mInflater.inflate(R.layout.adapter_add_charater_bus_foot_new, mRecyclerView, false);
		footer.findViewById(R.id.adapter_add_charter_btn_add_new).setOnClickListener(this);
		mAddInvoive = footer.findViewById(R.id.adapter_add_charter_add_invoice_info);
		mAddInvoive.setOnClickListener(this);
		mSubmit = (TextView) footer.findViewById(R.id.adapter_add_charter_btn_submit);
		mSubmit.setOnClickListener(this);
		mProtocolLayout = footer.findViewById(R.id.layout_protocol);
		mProtocolLayout.setOnClickListener(this);
		mProtocolSelect = (ImageView) footer.findViewById(R.id.protocol_select);
		// The protocol starts accepted here, so the submit button depends only on row completeness
		// until the user unticks it.
		mProtocolSelect.setSelected(true);
		mProtocolSelect.setOnClickListener(this);
		footer.findViewById(R.id.about).setOnClickListener(this);
		footer.findViewById(R.id.services).setOnClickListener(this);
		// Kept so onCheckStatusOk can later swap its top icon.
		charaterOrderBtn = (TextView) footer.findViewById(R.id.charater_order_btn);
		footer.findViewById(R.id.charater_order_btn).setOnClickListener(this);
		return footer;
	}

	@Override
	@OnClick({R.id.add_charter_bus_tv_process_flag, R.id.main_layout})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.submit_code:
				confirmShareCode();
				break;
			case R.id.about:
				mPresenter.loadCharterLearn();
				break;
			case R.id.services:
				mPresenter.loadServicePhone();
				break;
			case R.id.layout_protocol:
				goWeb("包车须知", ConfigParameter.H5_CHARTER_PROTOCOL, false);
				break;
			case R.id.protocol_select:
				// Toggling the protocol changes the submit rule, so an event of the type onNotify
				// handles follows.
				mProtocolSelect.setSelected(!mProtocolSelect.isSelected());
				// Posted through EventBus, so onNotify runs as a subscriber instead of being
				// called directly as in the adapter callbacks.
				EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
				break;
			case R.id.adapter_add_charter_add_invoice_info:
				loadVoice();
				break;
			case R.id.adapter_add_charter_btn_add_new:
				// The add button is refused once five rows exist, so the list grows to five at
				// most through this path.
				if (mCharters.size() == 5)
				{
					ToastUtils.showToastCenter(mActivity, "暂不支出同时提交5个以上的包车需求");
					return;
				}
				// A new row is only added when every existing row reports isCompleted; the first
				// incomplete one stops the add with a toast.
				for (Charter charter : mCharters)
				{
					if (!charter.isCompleted())
					{
						Toost.show("请将前面的包车信息填写完整");
						return;
					}
				}
				// The new empty row is incomplete, so the posted check disables submit until it is
				// filled in.
				Charter charter = new Charter();
				mAdapter.addData(charter);
				EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
				break;
			case R.id.adapter_add_charter_btn_submit:
				submit();
				break;
			case R.id.main_layout:
				if (mRecyclerView != null)
				{
					AndroidUtils.hideSoftInput(getActivity(), mRecyclerView);
				}
				break;
			// The process flag and the order button both open the order list through showOrder.
			case R.id.add_charter_bus_tv_process_flag:
				showOrder();
				break;
			case R.id.charater_order_btn:
				showOrder();
				break;
		}
	}

	/**
	 * Sends a logged-out user to login instead of the order list; the list is not opened
	 * afterwards by this method.
	 */
	private void showOrder()
	{
		if (!UserKeeper.getInstance().isLogin())
		{
			LoginActivity.launch(getActivity());
			return;
		}
		CharterOrderListActivity.launch(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null result returns before the final check event is posted, so a cancelled picker
		// leaves the submit button state as it was.
		if (data == null) return;

		// Request codes 0 and 1 bring the start and the end place of the row at mIndex.
		if ((requestCode == 0 || requestCode == 1) && resultCode == Activity.RESULT_OK && data.getExtras() != null)
		{
			// The same extra read serves both codes: the key is chosen from the request code, and
			// a null place leaves the row unchanged although the list is still refreshed.
			PoiInfo place = (PoiInfo) data.getExtras().get(requestCode == 0 ? "extra_address_home" : "extra_address_company");
			// Uses mIndex from the click that opened the picker; for example, clicking the end
			// place of row 2 sets mIndex to 2, so the returned place fills endAddress and the end
			// coordinates of mCharters.get(2).
			Charter charter = mCharters.get(mIndex);
			if (place != null && requestCode == 0)
			{
				charter.startAddress = place.name;
				charter.startPointLat = place.location.latitude;
				charter.startPointLng = place.location.longitude;
			}
			else if (place != null)
			{
				charter.endAddress = place.name;
				charter.endPointLat = place.location.latitude;
				charter.endPointLng = place.location.longitude;
			}
			mAdapter.notifyDataSetChanged();
		}

		// The request code is the one loadVoice uses. RESULT_INVOICE with non-empty invoice_info
		// JSON stores the invoice; empty text leaves the current one unchanged. RESULT_NOT_INVOICE
		// clears it.
		if (requestCode == InvoiceActivity.REQUEST_INVOICE && resultCode == InvoiceActivity.RESULT_INVOICE)
		{
			String invoiceInfo = data.getStringExtra("invoice_info");
			if (ValidateUtils.isNotEmptyText(invoiceInfo))
			{
				Invoice invoice = GsonUtils.fromJson(invoiceInfo, Invoice.class);
				setInvoice(invoice);
			}
		}
		// Checked separately from RESULT_INVOICE, so each result code has its own outcome and any
		// other code leaves the invoice as it was.
		if (requestCode == InvoiceActivity.REQUEST_INVOICE && resultCode == InvoiceActivity.RESULT_NOT_INVOICE)
		{
			setInvoice(null);
		}

		// Reached after every non-null result, so a changed address or invoice always re-evaluates
		// the submit button.
		EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CHAERTER_CHECK));
	}

	/**
	 * Checks run in order (login, non-empty list, a valid mobile on every row, protocol ticked),
	 * and the first one that fails shows a message and returns.
	 */
	public void submit()
	{
		final UserKeeper keeper = UserKeeper.getInstance();

		if (!keeper.isLogin())
		{
			LoginActivity.launch(getActivity());
			return;
		}

		final String userId = keeper.getUserId();
		// With the delete guard and reset this list is not expected to be empty, but an empty list
		// is still refused here.
		if (ValidateUtils.isEmptyList(mCharters))
		{
			ToastUtils.showToastCenter(mActivity, "请先添加一个需求");
			return;
		}

		// Only phone numbers are checked here; row completeness is enforced by the enabled state
		// that onNotify sets on the submit button.
		for (Charter charter : mCharters)
		{
			if (!ValidateUtils.isValidMobile(charter.contactPhone))
			{
				ToastUtils.showToastCenter(mActivity, "请输入有效的手机号码");
				return;
			}
		}

		boolean protocolSuccess = mProtocolSelect.isSelected();
		if (!protocolSuccess)
		{
			ToastUtils.showToastCenter(mActivity, "请勾选包车协议");
			return;
		}

		// The order JSON is URL-encoded as UTF-8; UTF-8 is a standard charset, so the catch is not
		// expected to run.
		try
		{
			mOrderInfo = URLEncoder.encode(GsonUtils.toJson(mCharters), "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}

		// Invoice JSON is built only when the invoice control is selected, which setInvoice ties
		// to mInvoice being non-null.
		if (mAddInvoive.isSelected())
		{
			mInvoiceInfo = GsonUtils.toJson(mInvoice);
			try
			{
				mInvoiceInfo = URLEncoder.encode(mInvoiceInfo, "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
			}
		}
		else
		{
			// no invoice selected: do not send one left over from an earlier submit
			mInvoiceInfo = null;
		}

		// Nothing is sent until the user confirms; the positive button shows the progress dialog
		// and passes userId and the encoded strings to the presenter, whose answer comes back
		// through onSubmitSuccess or showError.
		new MaterialDialog.Builder(getActivity())
				.title("提示")
				.content("确认提交审核？")
				.positiveText("是")
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
						showProcessDialog();
						mPresenter.submitCharter(userId, mOrderInfo, mInvoiceInfo);
					}
				})
				.negativeText("否")
				.onNegative(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{

					}
				})
				.show();
	}

	/**
	 * Subscribed on the event bus and also called directly by the adapter listener; only
	 * TYPE_CHAERTER_CHECK changes the submit button.
	 */
	@Subscribe
	@Override
	public void onNotify(EventBusEvent event)
	{
		super.onNotify(event);
		if (event.getType() == EventType.TYPE_CHAERTER_CHECK)
		{
			// Any incomplete row disables submit and stops; for example, two rows where the second
			// lacks a contact phone leave the button disabled whatever the protocol state.
			for (Charter item : mCharters)
			{
				if (!item.isCompleted())
				{
					mSubmit.setEnabled(false);
					return;
				}
			}

			// Once every row is complete, the protocol check alone decides; an empty list skips
			// the loop and also lands here.
			if (mProtocolSelect.isSelected())
			{
				mSubmit.setEnabled(true);
			}
			else
			{
				mSubmit.setEnabled(false);
			}
		}
	}

	/**
	 * When the fragment stops being visible the keyboard is hidden; both views are null-checked
	 * because this can be called before the views exist.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser)
		{
			if (mInputCode != null)
			{
				AndroidUtils.hideSoftInput(getActivity(), mInputCode);
			}
			if (mRecyclerView != null)
			{
				AndroidUtils.hideSoftInput(getActivity(), mRecyclerView);
			}
		}
	}

	/**
	 * Dismisses the progress dialog opened before presenter calls and shows the error text.
	 */
	@Override
	public void showError(String error)
	{
		dismissProcessDialog();
		ToastUtils.showToastCenter(mActivity, error);
	}

	/**
	 * The form is reset before the dialog appears, so a fresh request can be entered whichever
	 * button the user picks.
	 */
	@Override
	public void onSubmitSuccess()
	{
		dismissProcessDialog();
		reset();

		new MaterialDialog.Builder(getActivity())
				.title(R.string.tips)
				.content(R.string.submit_charter_success)
				.positiveText(R.string.confirm)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
						// Login is checked again before opening the order list, and login is shown
						// instead when the user is logged out.
						if (!UserKeeper.getInstance().isLogin())
						{
							LoginActivity.launch(getActivity());
							return;
						}
						CharterOrderListActivity.launch(getActivity());
					}
				})
				.negativeText(R.string.cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
					}
				})
				.dismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{

					}
				})
				.show();
	}

	/**
	 * Leaves one blank row, drops the invoice and disables submit; the protocol selection is left
	 * as it was.
	 */
	private void reset()
	{
		mCharters.clear();
		Charter charter = new Charter();
		mCharters.add(charter);
		mAdapter.notifyDataSetChanged();
		mAddInvoive.setSelected(false);
		mSubmit.setEnabled(false);
		mInvoice = null;
	}

	/**
	 * Shows the guide image at guideUrl in a fixed-size dialog after dismissing the progress
	 * dialog.
	 */
	@Override
	public void onGuideLoaded(String guideUrl)
	{
		dismissProcessDialog();
		final FragmentActivity activity = getActivity();

		// Use an inflater to get the custom view
		View view;
		Window window = getActivity().getWindow();
		View decorView = window != null ? window.getDecorView() : null;

		// The decor view, when it is a ViewGroup, is passed as parent only so the layout's root
		// parameters are resolved; attachToRoot is false, so the view is not added to it.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_charter_guide,
				decorView instanceof ViewGroup ? (ViewGroup) decorView : null, false);

		final  AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.BottomDialog)
				.setView(view)
				.create();

		ImageView imageView = (ImageView) view.findViewById(R.id.dialog_charter_guide_iv);

		TextView confirm = (TextView) view.findViewById(R.id.dialog_charter_guide_tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);


		// FIT_XY stretches the loaded image to the image view's bounds without keeping its aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// Picasso loads the image asynchronously, so the dialog may appear before the image is
		// drawn.
		Picasso.with(activity)
				.load(Uri.parse(guideUrl))
				.into(imageView);

		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null)
		{
			// 获得窗体的属性
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			// The dialog window size is fixed in dp and converted to pixels, 278.4 by 334.08 dp,
			// through DimensionUtils.dip2px.
			lp.width = DimensionUtils.dip2px(activity, 278.4F);
			lp.height = DimensionUtils.dip2px(activity, 334.08F);

			// 将属性设置给窗体
			dialogWindow.setAttributes(lp);
		}

		dialog.show();
	}

	/**
	 * 跳转网页
	 **/
	private void goWeb(String title, String url, boolean isShare)
	{
		WebBrowserActivity.launchForUrl(getActivity(), url, false);
	}

	/**
	 * Requires a trimmed, non-empty share code and a logged-in user before showing the progress
	 * dialog and binding the code for the current user; the presenter answers through
	 * onBindShareCodeSuccess or showError.
	 */
	private void confirmShareCode()
	{
		String shareCode = mInputCode.getText().toString().trim();
		if (ValidateUtils.isEmptyText(shareCode))
		{
			ToastUtils.showToastCenter(mActivity, "请输入分享码");
			return;
		}

		if (!UserKeeper.getInstance().isLogin())
		{
			ToastUtils.showToastCenter(mActivity, "请先登录");
			LoginActivity.launch(getActivity());
			return;
		}


		showProcessDialog();
		mPresenter.bindShareCode(
				UserKeeper.getInstance().getUserId(),
				shareCode);
	}


	/**
	 * Builds a price summary dialog from a CalcCharter: people count, mileage, start time and
	 * total, plus one or two bus detail lines added to the container at run time.
	 */
	@Override
	@Deprecated
	public void onCalcSuccess(CalcCharter price)
	{
		final FragmentActivity activity = getActivity();

		// Use an inflater to get the custom view
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_check_charter_price, null);
		TextView peopleCount = (TextView) view.findViewById(R.id.dialog_check_price_tv_people_count);
		TextView mile = (TextView) view.findViewById(R.id.dialog_check_price_tv_mile);
		TextView startTime = (TextView) view.findViewById(R.id.dialog_check_price_start_time);
		RelativeLayout container = (RelativeLayout) view.findViewById(R.id.dialog_check_price_tv_container);
		TextView money = (TextView) view.findViewById(R.id.dialog_check_price_tv_money);
		Button confirm = (Button) view.findViewById(R.id.dialog_check_price_btn_confirm);

		peopleCount.setText(getString(R.string.people_count_args, price.people));
		mile.setText(getString(R.string.mile_args, StringUtils.formatDouble2Price(price.mileage)));
		startTime.setText(StringUtils.getYYYYMMddHHmmfrom(price.startTime));
		money.setText(getString(R.string.money_append_yuan, StringUtils.formatDouble2Price(price.totalAmount)));

		// Cleared first so the bus detail lines added below are the only children.
		container.removeAllViews();

		// Exactly one bus type with a positive count gives one vertically centred line; for
		// example, largeBusNum 2 with middleBusNum 0 shows only the large bus line.
		if ((price.largeBusNum > 0 && price.middleBusNum <= 0) ||
				(price.largeBusNum <= 0 && price.middleBusNum > 0))
		{
			TextView tv = new TextView(activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			tv.setTextColor(getResources().getColor(R.color.new_text_gray));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
			tv.setLayoutParams(lp);
			tv.setSingleLine(true);
			container.addView(tv);

			if (price.largeBusNum > 0)
			{
				tv.setText(getString(R.string.charter_price_detail,
						getString(R.string.large_bus),
						price.largeBusSiteNum,
						price.largeBusNum,
						StringUtils.formatDouble2Price(price.largeBusAmount)));
			}
			else
			{
				if (price.middleBusNum > 0)
				{
					tv.setText(getString(R.string.charter_price_detail,
							getString(R.string.middle_bus),
							price.middleBusSiteNum,
							price.middleBusNum,
							StringUtils.formatDouble2Price(price.middleBusAmount)));
				}
			}
		}

		// With both counts positive, two lines are added and the middle bus line is placed below
		// the large one; with neither positive the container stays empty.
		if (price.largeBusNum > 0 && price.middleBusNum > 0)
		{
			TextView large = new TextView(activity);
			large.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			large.setTextColor(getResources().getColor(R.color.new_text_gray));
			large.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
			large.setSingleLine(true);
			// The id lets the middle line's RelativeLayout.BELOW rule refer to this view.
			large.setId(R.id.dialog_check_charter_price_large);
			large.setText(getString(R.string.charter_price_detail,
					getString(R.string.large_bus),
					price.largeBusSiteNum,
					price.largeBusNum,
					StringUtils.formatDouble2Price(price.largeBusAmount)));
			container.addView(large);

			TextView middle = new TextView(activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, R.id.dialog_check_charter_price_large);
			lp.topMargin = DimensionUtils.dip2px(activity, 9.8F);
			middle.setLayoutParams(lp);
			middle.setSingleLine(true);
			middle.setTextColor(getResources().getColor(R.color.new_text_gray));
			middle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
			middle.setText(getString(R.string.charter_price_detail,
					getString(R.string.middle_bus),
					price.middleBusSiteNum,
					price.middleBusNum,
					StringUtils.formatDouble2Price(price.middleBusAmount)));
			container.addView(middle);
		}

		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(view)
				.create();

		confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Swaps the top icon of the order button: the icon with a point while an order is processing,
	 * the plain icon otherwise.
	 */
	@Override
	public void onCheckStatusOk(CheckCharterStatusResponse.Data status)
	{
		if (status.isProcessing)
		{
			Drawable charterIcon = getActivity().getResources().getDrawable(R.drawable.icon_charter_order_with_point);
			// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
			// its minimum size first; without them the icon would have no size.
			charterIcon.setBounds(0, 0,
					charterIcon.getMinimumWidth(),
					charterIcon.getMinimumHeight());
			charaterOrderBtn.setCompoundDrawables(null, charterIcon, null, null);
		}
		else
		{
			Drawable charterIcon = getActivity().getResources().getDrawable(R.drawable.icon_charter_order);
			charterIcon.setBounds(0, 0,
					charterIcon.getMinimumWidth(),
					charterIcon.getMinimumHeight());
			charaterOrderBtn.setCompoundDrawables(null, charterIcon, null, null);
		}
	}


	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	@Override
	public void onServicePhoneLoaded(final String servicePhoneNum)
	{
		new MaterialDialog.Builder(getActivity())
				.title(R.string.tips)
				.content(servicePhoneNum)
				.positiveText(R.string.call)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + servicePhoneNum));
						startActivity(intent);

						dialog.dismiss();
					}
				})
				.negativeText(R.string.cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
					}
				})
				.cancelable(true)
				.canceledOnTouchOutside(true)
				.show();
	}

	@Override
	public void onBindShareCodeSuccess(int code)
	{
		dismissProcessDialog();

		// Code 201 selects the already-bound message; any other code shows the plain success
		// message.
		String msg = code == 201? getString(R.string.bind_share_code_success_has_bind) : getString(R.string.bind_share_code_success);

		new MaterialDialog.Builder(getActivity())
				.title(R.string.tips)
				.content(msg)
				.negativeText(R.string.cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
					}
				})
				.positiveText(R.string.confirm)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
						RouteActivity.launch(getActivity());
					}
				})
				.show();
	}

	/**
	 * Keeps the invoice control's selected state in step with whether an invoice is held, which
	 * submit later reads.
	 */
	private void setInvoice(Invoice invoice)
	{
		mInvoice = invoice;
		if (mInvoice == null)
		{
			mAddInvoive.setSelected(false);
		}
		else
		{
			mAddInvoive.setSelected(true);
		}
	}

	/**
	 * Passes the current invoice, if any, as JSON so it can be edited. The result comes back to
	 * onActivityResult under InvoiceActivity.REQUEST_INVOICE.
	 */
	private void loadVoice()
	{
		Intent intent = new Intent(getActivity(), InvoiceActivity.class);
		if (mInvoice != null)
		{
			intent.putExtra("invoice_info", GsonUtils.toJson(mInvoice));
		}
		intent.putExtra("can_edit", true);
		startActivityForResult(intent, InvoiceActivity.REQUEST_INVOICE);
	}

	public static CharterBusFragment newInstance()
	{
		return new CharterBusFragment();
	}


	/**
	 * Assigned in iniNewFooter; onCheckStatusOk sets its icon.
	 */
	TextView charaterOrderBtn;

	@Override
	public void onResume()
	{
		super.onResume();
		// Requests the order state on every resume, so the order button icon is refreshed through
		// onCheckStatusOk.
		mPresenter.checkOrderState();
	}

}
