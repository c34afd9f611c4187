/*
 * Shows a bottom dialog in which the user taps a date in one grid and then a departure in a second
 * grid, and reports both to the listener on confirm. Tapping a date clears every date's isSelected
 * flag, marks the tapped one, reveals the departure section and refills mTicketInfos from that
 * date's inventoryList, pre-selecting the first departure that still has tickets. mTicketInfos is
 * the same list object that ClassesAdapter holds, so it is cleared and refilled in place rather
 * than replaced. Confirm closes the dialog only once both a date and a departure are chosen.
 */
package net.welnobex.ydbus.module.user.ticket.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;

public class AlterTicketDialog implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, AdapterView.OnItemClickListener {

    private DialogPlus             mDialog;
    private OnAlterConfirmListener mListener;
    private List<AlterTicketInfo>  mAlterTicketInfos;
    private AlterTicketInfo        mSelectedAlterTicket;
    private TicketInfo             mSelectedTicket;
    /**
     * Backing list shared with mClassesAdapter; it starts empty, so the departure grid has no
     * cells until a date is tapped.
     */
    private List<TicketInfo>       mTicketInfos = new ArrayList<>(0);

    private ClassesAdapter    mClassesAdapter;
    private AlterTicketAdapter mAdapter;
    private Context mContext;

    // 选择班次
    private LinearLayout mVehicleLayout;
    private GridView     mVehicleView;

    public AlterTicketDialog(Context context, List<AlterTicketInfo> ticketInfos) {
        mContext = context;
        mAlterTicketInfos = ticketInfos;
        this.mDialog = new BottomDialog.Builder(context)
                .setContentView(R.layout.module_user_ticket_dialog_alter_ticket)
                .build()
                .getDialog();

        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices are required; without them the dialog stays open and only a toast
                // is shown.
                if (mSelectedAlterTicket == null || mSelectedTicket == null) {
                    Toost.show("请选择改签日期和班次");
                    return;
                }
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                mDialog.dismiss();
                if (mListener != null) mListener.onConfirm(mSelectedAlterTicket, mSelectedTicket);
            }
        });

        mVehicleLayout = (LinearLayout) mDialog.findViewById(R.id.vehicle_layout);
        mVehicleView = (GridView) mDialog.findViewById(R.id.vehicle_gridView);
        mVehicleView.setOnItemClickListener(this);

        mClassesAdapter = new ClassesAdapter(context, mTicketInfos);
        mVehicleView.setAdapter(mClassesAdapter);

        mAdapter = new AlterTicketAdapter(ticketInfos);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerView);
        // Dates are laid out seven to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Picks the first departure whose hasNoTicket() is false; if every one is sold out,
     * mSelectedTicket stays null and confirm shows the toast.
     */
    private void initClasses() {
        for (TicketInfo info : mTicketInfos) {
            if (!info.hasNoTicket()) {
                info.isSelected = true;
                mSelectedTicket = info;
                break;
            }
        }
    }

    /**
     * 重置item选择状态
     */
    private void reset() {
        for (AlterTicketInfo p : mAlterTicketInfos) {
            p.isSelected = false;
        }
    }

    private void resetClasses() {
        for (TicketInfo p : mTicketInfos) {
            p.isSelected = false;
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Example: tapping position 2 clears every flag, then marks and stores only that item, so
        // one date at most is selected.
        reset();
        mSelectedAlterTicket = mAlterTicketInfos.get(position);
        mAlterTicketInfos.get(position).isSelected = true;
        mAdapter.notifyDataSetChanged();

        // 更新班次
        resetClasses();
        // Cleared before initClasses so a departure from the previous date cannot be confirmed
        // with the new date.
        mSelectedTicket = null;
        mVehicleLayout.setVisibility(View.VISIBLE);
        // Refilled in place because mClassesAdapter holds this same list object.
        mTicketInfos.clear();
        mTicketInfos.addAll(mAlterTicketInfos.get(position).inventoryList);
        initClasses();
        mClassesAdapter.setData(mTicketInfos);
    }

    public void setListener(OnAlterConfirmListener mListener) {
        this.mListener = mListener;
    }

    public interface OnAlterConfirmListener {
        void onConfirm(AlterTicketInfo alterTicketInfo, TicketInfo ticketInfo);
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All flags are cleared before the tapped departure is marked, so only one stays selected.
        resetClasses();
        mSelectedTicket = mTicketInfos.get(position);
        mTicketInfos.get(position).isSelected = true;
        mClassesAdapter.setData(mTicketInfos);
    }
}
