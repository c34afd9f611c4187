/*
 * Shows a bottom sheet list of bus types where the user sets how many of each type they want, then
 * hands back the chosen ones. The constructor builds the dialog, wires cancel and confirm, and
 * attaches a BusPickAdapter whose button clicks come back to onItemChildClick. That method edits
 * the count on the bean and rebinds the row. Confirm reads the counts straight off the adapter's
 * items, so setListener must be called before the user confirms for the result to be delivered.
 */
package net.welnobex.ydbus.module.shantou.fragment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;

/**
 * 选择车辆弹窗
 */
public class BusPickDialog implements BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    private Context mContext;
    private final BottomDialog mBottomDialog;
    private final DialogPlus mDialog;
    private IBusPickListener mListener;
    private BusPickAdapter mAdapter;

    public BusPickDialog(Context mContext, List<ShanTouBus> data){
        this.mContext = mContext;
        // More than four items switch to the separate list_4 content layout; four or fewer use the
        // plain one.
        int layoutListId = data.size() > 4 ? R.layout.shantou_bus_dialog_content_list_4 : R.layout.shantou_bus_dialog_content_list;
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(layoutListId)
                .setHeader(R.layout.module_dialog_client_pick_header)
                .build();
        mDialog = mBottomDialog.getDialog();
        TextView title = (TextView) mBottomDialog.getDialog().findViewById(R.id.tv_title);
        title.setText("选择车辆");
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs; without a listener, confirm
                // just closes it.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null){
                    // Keeps only items with a positive count, in list order: counts 2, 0, 1 yield
                    // the first and third buses.
                    List<ShanTouBus> buses = new ArrayList<>();
                    for (ShanTouBus bus : mAdapter.getData()){
                        if (bus.count > 0){
                            buses.add(bus);
                        }
                    }
                    mListener.onBusPick(buses);
                }
            }
        });
        RecyclerView list = (RecyclerView) mDialog.findViewById(R.id.list_dialog_content);
        mAdapter = new BusPickAdapter(data);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.addItemDecoration(new DrawableDivider(mAdapter));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View child, int position) {
        // Each tap changes count by one on the bean itself and rebinds just that row, which also
        // re-evaluates whether reduce is enabled.
        if (child.getId() == R.id.select_count_view_reduce){
            mAdapter.getData().get(position).count --;
            mAdapter.notifyItemChangedIgnoreHeader(position);
        }
        if (child.getId() == R.id.select_count_view_add){
            mAdapter.getData().get(position).count ++;
            mAdapter.notifyItemChangedIgnoreHeader(position);
        }
    }

    public void setListener(IBusPickListener listener){
        mListener = listener;
    }

    public void show(){
        mBottomDialog.show();
    }

    public interface IBusPickListener{
        void onBusPick(List<ShanTouBus> data);
    }
}
