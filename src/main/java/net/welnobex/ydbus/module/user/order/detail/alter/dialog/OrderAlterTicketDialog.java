/*
 * Shows a bottom dialog with a seven-column calendar of two months of AlterTicketInfo entries and
 * reports a date to a listener as soon as it is tapped. The constructor builds the views and shows
 * the first month. The front and next arrows swap the adapter's data between the two month lists.
 * A tap clears every selection flag, marks the tapped entry and redraws. The confirm button only
 * closes the dialog.
 */
package net.welnobex.ydbus.module.user.order.detail.alter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.ydbus.R;

public class OrderAlterTicketDialog implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
    /**
     * Calendar month of the first list, 1 to 12, fixed at construction and reused for both month
     * labels.
     */
    private final int month;
    private DialogPlus mDialog;
    private List<AlterTicketInfo> mAlterTicketInfos = new ArrayList<>(0);
    private List<AlterTicketInfo> mNextAlterTicketInfos = new ArrayList<>(0);
    private List<AlterTicketInfo> mTicketInfos = new ArrayList<>(0);
    private OnAlterConfirmListener mListener;
    private TextView mMonthView;
    private ImageView mNextView;
    private ImageView mFrontView;
    private OrderAlterTicketAdapter mAdapter;
    private Context mContext;
    private AlterTicketInfo mSelectedAlterTicket;

    public OrderAlterTicketDialog(Context context, List<AlterTicketInfo> alterTicketInfos, List<AlterTicketInfo> nextAlterTicketInfos) {
        mContext = context;
        mAlterTicketInfos = alterTicketInfos;
        mNextAlterTicketInfos = nextAlterTicketInfos;
        // addAll copies references, so mTicketInfos holds the same objects as alterTicketInfos and
        // shares their selection flags.
        mTicketInfos.addAll(alterTicketInfos);
        mDialog = new BottomDialog.Builder(context).setContentView(R.layout.module_order_ticket_dialog_alter_ticket).build().getDialog();
        mFrontView = (ImageView) mDialog.findViewById(R.id.front);
        // The dialog opens on the first month, so only the forward arrow starts enabled.
        mFrontView.setEnabled(false);
        mNextView = (ImageView) mDialog.findViewById(R.id.next);
        mNextView.setEnabled(true);
        mFrontView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mDialog.findViewById(R.id.confirm).setOnClickListener(v -> mDialog.dismiss());
        mMonthView = (TextView) mDialog.findViewById(R.id.month);
        Calendar calendar = Calendar.getInstance();
        // Entry 15 is read as a date lying in the shown month, so the first list needs at least 16
        // entries or get throws. Example: a plan time in March gives MONTH 2, so the label reads
        // "3月".
        calendar.setTimeInMillis(mAlterTicketInfos.get(15).getlinePlanTimeMills());
        month = calendar.get(Calendar.MONTH)+1;
        mMonthView.setText(month+"月");
        mAdapter = new OrderAlterTicketAdapter(mTicketInfos);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Clears flags on mTicketInfos only; onItemClick clears the two month lists itself before
     * calling this.
     */
    private void reset() {
        for (AlterTicketInfo ticketInfo : mTicketInfos) {
            ticketInfo.isSelected = false;
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.front) {
            mMonthView.setText(month+"月");
            mFrontView.setEnabled(false);
            mNextView.setEnabled(true);
            List<AlterTicketInfo> alterTicketInfos = new ArrayList<>();
            alterTicketInfos.addAll(mAlterTicketInfos);
            // The adapter gets a freshly built list on each switch rather than the stored month
            // list itself.
            mAdapter.resetData(alterTicketInfos);
        }
        if (v.getId() == R.id.next) {
            // Wraps December to January: month 12 gives 12 % 12 + 1 = 1, and month 3 gives 4.
            mMonthView.setText(month % 12 + 1 + "月");
            mFrontView.setEnabled(true);
            mNextView.setEnabled(false);
            List<AlterTicketInfo> alterTicketInfos = new ArrayList<>();
            alterTicketInfos.addAll(mNextAlterTicketInfos);
            mAdapter.resetData(alterTicketInfos);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        for (AlterTicketInfo ticketInfo : mAlterTicketInfos) {
            ticketInfo.isSelected = false;
        }
        for (AlterTicketInfo ticketInfo : mNextAlterTicketInfos) {
            ticketInfo.isSelected = false;
        }
        reset();
        // The tapped position is looked up in mTicketInfos, the copy of the first month made in
        // the constructor.
        mSelectedAlterTicket = mTicketInfos.get(position);
        mTicketInfos.get(position).isSelected = true;

        mAdapter.notifyDataSetChanged();

        // The choice is reported on every tap, with no confirm step.
        if (mListener != null) {
            mListener.onConfirm(mSelectedAlterTicket);
        }
    }

    public void setListener(OnAlterConfirmListener listener) {
        mListener = listener;
    }

    public void show() {
        this.mDialog.show();
    }

    public interface OnAlterConfirmListener {
        void onConfirm(AlterTicketInfo selectedAlterTicket);
    }
}
