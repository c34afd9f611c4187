/*
 * Shows a bottom dialog for choosing a rebooking, with a two-month calendar of AlterTicketInfo
 * dates on top and a grid of TicketInfo line plans for the chosen date below it. Choosing a date
 * refills mTicketInfoItemList, the list the LinePlanAdapter was built with, in place and forgets
 * the previous line plan. Choosing a line plan stores it in mCurrentTicketInfo. Only the confirm
 * button reports that line plan to the listener and closes the dialog, so a date alone is never
 * reported.
 */
package net.welnobex.ydbus.module.user.order.detail.alter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.user.order.detail.alter.LinePlanAdapter;

/**
 * 改签Dialog
 */
public class OrderAlterTicketNewDialog implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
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
    /**
     * Line plan picked in the lower grid. It is null until one is tapped and is reset whenever
     * another date is chosen, and confirm checks it.
     */
    private TicketInfo mCurrentTicketInfo;

    //具体的某一天
    private GridView gvLinePlan;
    private LinePlanAdapter linePlanAdapter;
    /**
     * Shared with linePlanAdapter, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<TicketInfo> mTicketInfoItemList = new ArrayList<>();


    public OrderAlterTicketNewDialog(Context context, List<AlterTicketInfo> alterTicketInfos, List<AlterTicketInfo> nextAlterTicketInfos) {
        mContext = context;
        mAlterTicketInfos = alterTicketInfos;
        mNextAlterTicketInfos = nextAlterTicketInfos;
        mTicketInfos.addAll(alterTicketInfos);
        mDialog = new BottomDialog.Builder(context).setContentView(R.layout.module_order_ticket_dialog_alter_ticket_new).build().getDialog();
        mFrontView = (ImageView) mDialog.findViewById(R.id.front);
        mFrontView.setEnabled(false);
        mNextView = (ImageView) mDialog.findViewById(R.id.next);
        mNextView.setEnabled(true);
        mFrontView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        // Enables the next arrow only when at least one next-month entry has a non-null
        // inventoryList, overriding the true set just above.
        boolean enable = false;
        for (AlterTicketInfo ticketInfo : nextAlterTicketInfos) {
            if (ticketInfo.inventoryList != null) {
                enable = true;
                break;
            }
        }
        mNextView.setEnabled(enable);
        mMonthView = (TextView) mDialog.findViewById(R.id.month);
        Calendar calendar = Calendar.getInstance();
        // Needs at least 16 entries in the first list, and entry 15 is taken to fall within the
        // shown month. Example: a plan time in May gives MONTH 4 and the label "5月".
        calendar.setTimeInMillis(mAlterTicketInfos.get(15).getlinePlanTimeMills());
        month = calendar.get(Calendar.MONTH) + 1;
        mMonthView.setText(month + "月");
        mAdapter = new OrderAlterTicketAdapter(mTicketInfos);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        recyclerView.setAdapter(mAdapter);

        //默认选中第一个日期
        gvLinePlan = (GridView) mDialog.findViewById(R.id.dialog_select_alter_lineplan_gv);
        // Preselects the first type-2 date, which has tickets, and loads its line plans; that
        // entry's inventoryList must be non-null. If no such date exists, the lower grid starts
        // empty and nothing is selected.
        for (int i = 0; i < mTicketInfos.size(); i++) {
            if (mTicketInfos.get(i).getItemType() == 2)//表示有颜色的那个日期
            {
                mTicketInfoItemList.clear();
                mTicketInfoItemList.addAll(mTicketInfos.get(i).inventoryList);
                mTicketInfos.get(i).isSelected = true;
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
        linePlanAdapter = new LinePlanAdapter(context, mTicketInfoItemList);
        gvLinePlan.setAdapter(linePlanAdapter);
        gvLinePlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one line plan selected by flagging the tapped one and clearing all
                // others.
                for (int i = 0; i < mTicketInfoItemList.size(); i++) {
                    if (i == position) {
                        mTicketInfoItemList.get(i).isSelected = true;
                    } else {
                        mTicketInfoItemList.get(i).isSelected = false;
                    }
                }
                linePlanAdapter.notifyDataSetChanged();
                mCurrentTicketInfo = mTicketInfoItemList.get(position);
            }
        });
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button does nothing, not even close the dialog.
                // With a listener, a missing line plan only shows a toast and leaves the dialog
                // open.
                if (mListener != null) {
                    if (mCurrentTicketInfo != null) {
                        mListener.onConfirm(mCurrentTicketInfo);
                        mDialog.dismiss();
                    } else {
                        Toost.show("请选择您要改签班次");
                    }
                }


            }
        });

    }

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
            mMonthView.setText(month + "月");
            mFrontView.setEnabled(false);
            mNextView.setEnabled(true);
            List<AlterTicketInfo> alterTicketInfos = new ArrayList<>();
            alterTicketInfos.addAll(mAlterTicketInfos);
            mAdapter.resetData(alterTicketInfos);
        }
        if (v.getId() == R.id.next) {
            // Example: when month is 12, the next page shows "1月".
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
        // As in the constructor, the tapped position indexes mTicketInfos, the first month's
        // entries copied at construction.
        mSelectedAlterTicket = mTicketInfos.get(position);
        mTicketInfos.get(position).isSelected = true;

        mAdapter.notifyDataSetChanged();
        // Dropping the old line plan forces a new pick in the freshly loaded grid before confirm
        // can succeed.
        mCurrentTicketInfo = null;
        mTicketInfoItemList.clear();
        // Clears flags left from an earlier visit to this date so the grid opens with nothing
        // highlighted. The tapped entry's inventoryList must be non-null or this loop throws.
        for (TicketInfo info : mSelectedAlterTicket.inventoryList) {
            info.isSelected = false;
        }
        mTicketInfoItemList.addAll(mSelectedAlterTicket.inventoryList);
        linePlanAdapter.notifyDataSetChanged();
    }

    public void setListener(OnAlterConfirmListener listener) {
        mListener = listener;
    }

    public void show() {
        this.mDialog.show();
    }

    /**
     * Unlike the calendar-only dialog, this callback receives the chosen TicketInfo line plan, not
     * the date entry.
     */
    public interface OnAlterConfirmListener {
        void onConfirm(TicketInfo currentTicketInfo);
    }
}
