/*
 * Runs the screen where a user picks tickets from one order to refund and then confirms the
 * refund. On start it reads the order and ticket ids from the intent and asks the presenter for
 * ticket data; the presenter answers through the view callbacks below. Tickets are held in groups
 * in mRefundTicketList and shown by RefundTicketMultiAdapter. Each tap on a ticket toggles its
 * isSelected flag and requests the refund price for the current selection. mSelectedRow and
 * mSelectedChild remember the last toggle so that a failed price request can undo it. Confirming
 * sends the ids of the selected tickets for refund.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundCondition;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.FlowLayout;

@Deprecated
public class RefundTicketMultiActivity extends AppBaseActivity<RefundTicketMultiContract.IRefundTicketView, RefundTicketMultiContract.IRefundTicketPresenter> implements RefundTicketMultiContract.IRefundTicketView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    /**
     * Intent extra keys. Both launch methods write them, and initData reads them back.
     */
    public static final String ORDER_ID = "ORDER_ID";
    public static final String TICKET_ID = "TICKET_ID";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.cancel_order_tv_count)
    TextView mTvTicketCount;
    @BindView(R.id.cancel_order_btn_confirm)
    TextView mBtnConfirmCancel;
    @BindView(R.id.refund_ticket_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refund_ticket_multi_layout)
    LinearLayout refundTicketMultiLayout;
    @BindView(R.id.refund_ticket_tv_start_time)
    TextView mTVStartTime;
    @BindView(R.id.refund_ticket_tv_start_station)
    TextView mTvStartStation;
    @BindView(R.id.refund_ticket_tv_end_station)
    TextView mTvEnsStation;

    /**
     * Flat ticket list used only by onItemClick and showRefundPriceError. mSelectedPos indexes
     * into it.
     */
    private List<RefundTicketInfo> mRefundTicketInfos = new ArrayList<>(0);
    private RefundTicketMultiAdapter mRefundTicketsAdapter;

    private String mTicketId;
    private String mOrderId;
    /**
     * Reused request object: orderId and the comma-joined ticketPrintIdStr are overwritten before
     * each price or refund call.
     */
    private RefundCondition mCondition = new RefundCondition();
    private int mSelectedPos = 0;
    /**
     * Row and child index of the last toggled ticket, or -1 when no toggle is waiting for a price
     * answer. showRefundPriceError flips that ticket back.
     */
    private int mSelectedRow = -1;
    private int mSelectedChild = -1;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<RefundTicketContainer> mRefundTicketList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_refund_ticket_multi;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "退票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mTicketId = getIntent().getStringExtra(TICKET_ID);
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        initView();
        // The progress dialog stays up until one of the view callbacks dismisses it.
        showProcessDialog();
        mPresenter.loadRefundTicketInfo(mOrderId, mTicketId);
    }

    @NonNull
    @Override
    protected RefundTicketMultiContract.IRefundTicketPresenter initPresenter() {
        return new RefundTicketMultiPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Counts selected tickets across every group. showRefundPrice uses the count to fill the label
     * and to decide whether the confirm button is enabled.
     */
    private int getSelectedTicketCount() {
        int count = 0;
        Iterator<RefundTicketContainer> iterator = mRefundTicketList.iterator();
        while (iterator.hasNext()) {
            RefundTicketContainer t = iterator.next();
            Iterator<RefundTicketContainer.RefundTicketitem> i = t.list.iterator();
            while (i.hasNext()) {
                RefundTicketContainer.RefundTicketitem re = i.next();
                if (re.isSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Joins the ticketPrintId of every selected ticket with commas, in list order; for example,
     * selected ids 101 and 102 give "101,102". The trailing comma is cut off. When nothing is
     * selected it returns an empty string, which callers treat as the no-selection signal.
     */
    private String getSelectedTicketStr() {
        StringBuilder builder = new StringBuilder();
        Iterator<RefundTicketContainer> iterator = mRefundTicketList.iterator();
        while (iterator.hasNext()) {
            RefundTicketContainer t = iterator.next();
            Iterator<RefundTicketContainer.RefundTicketitem> i = t.list.iterator();
            while (i.hasNext()) {
                RefundTicketContainer.RefundTicketitem re = i.next();
                if (re.isSelected) {
                    builder.append(re.ticketPrintId);
                    builder.append(",");
                }
            }
        }
        return builder.toString().length() > 0 ?
                builder.toString().substring(0, builder.length() - 1)
                : "";
    }

    @NonNull
    private SpannableString getSpannableString(int ticketCount, double refundPrice) {
        // The pattern always keeps two decimals and at least one integer digit: 3.5 becomes
        // "3.50", and 0 becomes "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("#####0.00"); //构造方法的字符格式这里如果小数不足2位,会以0补足.
        String refundPriceStr = decimalFormat.format(refundPrice);    //format 返回的是字符串
        String refundTicketCountStr;
        // With no tickets selected, the text omits the count and uses the calc_refund_price_no
        // string.
        if (ticketCount > 0) {
            refundTicketCountStr = StringUtils.getString(R.string.calc_refund_price, refundPriceStr, ticketCount);
        } else {
            refundTicketCountStr = StringUtils.getString(R.string.calc_refund_price_no, refundPriceStr);
        }
        SpannableString spannableString = new SpannableString(refundTicketCountStr);

        // The red span covers indexes 1 up to the price length, so the price is expected to start
        // right after the first character of the resource text. For example, "12.50" (length 5)
        // colours [1, 6). The 13sp size span then starts two characters past the price, at 8, and
        // runs to the end.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
        spannableString.setSpan(colorSpan, 1, refundPriceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(sizeSpan, refundPriceStr.length() + 1 + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initView() {
        mTvTicketCount.setText(getSpannableString(0, 0));

        // Adds 10dp, converted to pixels, below every group row.
        final int SPACING = AndroidUtils.dp2px(App.Instance(), 10);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view) % 4;
                outRect.bottom = SPACING;
            }
        };

        mRecyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRefundTicketsAdapter = new RefundTicketMultiAdapter(mRefundTicketList);
        mRefundTicketsAdapter.setShowHeaderFooterWhenEmpty(true);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Taps on tickets arrive from the adapter as a group row index and a ticket index within
        // that row.
        mRefundTicketsAdapter.setOntemClickListener(new RefundTicketMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int rowindex, int childIndex) {
                // The toggle is written to the model first. The list is redrawn only later, when
                // the price answer arrives or the empty-selection branch calls
                // notifyDataSetChanged.
                mRefundTicketList.get(rowindex).list.get(childIndex).isSelected = !mRefundTicketList.get(rowindex).list.get(childIndex).isSelected;
                mSelectedRow = rowindex;
                mSelectedChild = childIndex;
                mCondition.orderId = mOrderId;
                mCondition.ticketPrintIdStr = getSelectedTicketStr();
                // If at least one ticket is still selected, a new price is requested. Otherwise
                // the label resets to zero and confirm is disabled without a server call.
                if (!TextUtils.isEmpty(mCondition.ticketPrintIdStr)) {
                    showProcessDialog();
                    mPresenter.refundPrice(mCondition);
                } else {
                    SpannableString spannableString = getSpannableString(0, 0);
                    mTvTicketCount.setText(spannableString);
                    mBtnConfirmCancel.setEnabled(false);
                    mRefundTicketsAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(mRefundTicketsAdapter);
    }

    /**
     * Asks for confirmation first; only the positive button sends the refund.
     */
    @OnClick(R.id.cancel_order_btn_confirm)
    public void onConfirmClick() {
        String message = StringUtils.getString(R.string.message_refund);
        new MaterialDialog.Builder(RefundTicketMultiActivity.this)
                .title("退款提示")
                .content(message)
                .positiveText("确认退票")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        doRefundRequest();
                    }
                })
                .negativeText("再看看")
                .show();

    }

    /**
     * 请求退款
     */
    private void doRefundRequest() {
        // Re-reads the selection at send time, so the request matches what is selected when the
        // dialog is confirmed.
        String selectedTickets = getSelectedTicketStr();
        mCondition.orderId = mOrderId;
        mCondition.ticketPrintIdStr = selectedTickets;
        showProcessDialog();
        mPresenter.doRefundTicket(mCondition);
    }

    /**
     * 退票列表item点击监听
     *
     * @param view     点击的item view
     * @param position item position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Works on the flat mRefundTicketInfos list: it toggles the entry at position and stores
        // the position in mSelectedPos so showRefundPriceError can revert it. The price is still
        // requested for the tickets selected in mRefundTicketList.
        showProcessDialog();
        mSelectedPos = position;
        mRefundTicketInfos.get(position).isSelected = !mRefundTicketInfos.get(position).isSelected;
        mCondition.orderId = mOrderId;
        mCondition.ticketPrintIdStr = getSelectedTicketStr();
        mPresenter.refundPrice(mCondition);
    }

    @Override
    public void onRefundTicketInfoFailed(String error) {
        // The screen cannot work without ticket data, so it shows the error and closes.
        ToastUtils.showToastCenter(this, error);
        finish();
    }

    @Override
    public void onRefundTicketInfoLoaded(RefundTicket refundTicket) {
        dismissProcessDialog();
        mRefundTicketList.clear();
        // The row and child markers are reset because old indexes no longer refer to the new data.
        mSelectedRow = -1;
        mSelectedChild = -1;
        mRefundTicketList.addAll(refundTicket.facetRefundTicketList);
        mRefundTicketsAdapter.notifyDataSetChanged();
        Iterator<RefundTicketContainer> iterator = mRefundTicketList.iterator();
        while (iterator.hasNext()) {
            RefundTicketContainer t = iterator.next();
            Iterator<RefundTicketContainer.RefundTicketitem> i = t.list.iterator();
            while (i.hasNext()) {
                RefundTicketContainer.RefundTicketitem re = i.next();
            }
        }
        // The label and button start in the no-selection state, whatever the loaded items' flags
        // are.
        SpannableString spannableString = getSpannableString(0, 0);
        mTvTicketCount.setText(spannableString);
        mBtnConfirmCancel.setEnabled(false);

        // Header fields come from lineSimpleInfo, so the response must carry it as non-null.
        mTvStartStation.setText(refundTicket.lineSimpleInfo.startStationName);
        mTvEnsStation.setText(refundTicket.lineSimpleInfo.endStationName);
        mTVStartTime.setText(refundTicket.lineSimpleInfo.startTime);
    }

    /**
     * 退票失败
     *
     * @param message
     */
    @Override
    public void refundTicketFail(String message) {
        // Leaves the selection unchanged so the user can try again.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
        // Only sets the retry handler on the state layout's error view; a tap reloads ticket data
        // for the same order and ticket.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPresenter.loadRefundTicketInfo(mOrderId, mTicketId);
            }
        });
    }

    @Override
    public void showHaveReceiveRefundDialog() {
        dismissProcessDialog();
        // RESULT_OK reaches the caller only when the screen was started through the
        // startActivityForResult variant of launch.
        setResult(RESULT_OK);
        finish();
        ToastUtils.showToastCenter(this, "退票成功");
    }

    @Override
    public void showMessageDialog(int message, boolean isFinish) {
        dismissProcessDialog();
        // When isFinish is true, the screen closes once the dialog is clicked. Otherwise the
        // dialog is informational only, and ticket data is reloaded behind it.
        if (isFinish) {
            DialogUitls.showMessageDialog(message, this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            DialogUitls.showMessageDialog(message, this);
            showProcessDialog();
            mPresenter.loadRefundTicketInfo(mOrderId, mTicketId);
        }
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        // Any message arriving here ends the screen after the toast.
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showRefundPrice(RefundPrice refundPrice) {
        dismissProcessDialog();
        // This redraw is what makes the toggle from the last tap visible.
        mRefundTicketsAdapter.notifyDataSetChanged();
        SpannableString spannableString = getSpannableString(getSelectedTicketCount(), refundPrice.refundPrice);
        mTvTicketCount.setText(spannableString);
        // Confirm is enabled only when at least one ticket is selected.
        if (getSelectedTicketCount() > 0) {
            mBtnConfirmCancel.setEnabled(true);
        } else {
            mBtnConfirmCancel.setEnabled(false);
        }
    }

    @Override
    public void showRefundPriceError(String error) {
        // Undoes the toggle behind the failed price request. It reverts the flat-list entry at
        // mSelectedPos when that list has items, and the grouped ticket at
        // mSelectedRow/mSelectedChild when both are set, then resets both markers to -1.
        if (ValidateUtils.isNotEmptyList(mRefundTicketInfos)) {
            mRefundTicketInfos.get(mSelectedPos).isSelected = !mRefundTicketInfos.get(mSelectedPos).isSelected;
        }
        if (mSelectedRow >= 0 && mSelectedChild >= 0) {
            RefundTicketContainer.RefundTicketitem item = mRefundTicketList.get(mSelectedRow).list.get(mSelectedChild);
            item.isSelected = !item.isSelected;
            mSelectedRow = -1;
            mSelectedChild = -1;
            mRefundTicketsAdapter.notifyDataSetChanged();
        }
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    public static void launch(Context context, @NonNull String orderId, @NonNull String ticketId) {
        // Starts the screen without expecting a result.
        Intent intent = new Intent(context, RefundTicketMultiActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        context.startActivity(intent);
    }

    public static void launch(Activity activity, Context context, int requestCode, @NonNull String orderId, @NonNull String ticketId) {
        // Starts the screen for a result. The activity argument receives RESULT_OK under
        // requestCode after a successful refund; context is used only to build the intent.
        Intent intent = new Intent(context, RefundTicketMultiActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TICKET_ID, ticketId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void setLayoutHeight(FlowLayout flowLayout, int childCount) {
        // Sizes a flow layout for four items per row: the row count is childCount divided by 4,
        // rounded up. The cast applies to 87.52 alone, so each row counts as 87. For example, 6
        // children give 2 rows and a height of 87*2+10 = 184 pixels.
        int row = childCount / 4;
        if (childCount % 4 != 0) {
            row += 1;
        }
        ViewGroup.LayoutParams layoutParams = flowLayout.getLayoutParams();
        layoutParams.height = (int) 87.52 * row + 10;
        flowLayout.setLayoutParams(layoutParams);
    }


}
