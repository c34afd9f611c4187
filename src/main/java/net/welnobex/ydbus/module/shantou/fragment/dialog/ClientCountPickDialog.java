/*
 * Lets the user pick a headcount on a non-cyclic wheel in a bottom sheet and returns it as a
 * string. The constructor fills the choices, then builds and styles the wheel. A changing listener
 * keeps mCount in step with the wheel. Confirm dismisses the sheet and passes mCount to the
 * listener set by setListener.
 */
package net.welnobex.ydbus.module.shantou.fragment.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.CountWheelAdapter;

/**
 * 选择人数弹窗
 */
public class ClientCountPickDialog {
    private Context mContext;
    private final BottomDialog mBottomDialog;
    private OnCountListener mListener;
    private String mCount;
    /**
     * Wheel entries as text, rebuilt in the constructor.
     */
    private List<String> mData = new ArrayList();
    private WheelView mWheelView;

    public ClientCountPickDialog(Context mContext, String count){
        this.mContext = mContext;
        // Fills 31 entries: "0.5" at index 0, then "1" to "30" at indices 1 to 30, so any index n
        // above zero reads as n.
        mData.clear();
        mData.add("0.5");
        for (int i=1; i<31; i++){
            mData.add(i + "");
        }
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.module_dialog_client_count_pick)
                .setHeader(R.layout.module_dialog_client_pick_header)
                .build();
        DialogPlus dialog = mBottomDialog.getDialog();
        mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(mContext, mData);
        initWheelViewAdapter(adapter, mContext);
        adapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // Index 1 is "1", so the wheel opens on one person rather than on the half entry.
        mWheelView.setCurrentItem(1);
        // mCount changes when the wheel moves. Until then it holds the item the wheel opens on,
        // so confirming without moving returns the item the wheel shows.
        mCount = mData.get(1);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a wheel index into mData; moving to index 0 gives "0.5".
                mCount = mData.get(newValue);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the sheet first; without a listener the choice is dropped.
                mBottomDialog.getDialog().dismiss();
                if (mListener != null){
                    mListener.onCountListener(mCount);
                }
            }
        });
    }

    //初始化人数选择控件
    private void initWheelViewAdapter(CountWheelAdapter provinceAdapter, Context context) {
        // Sets the text colour, size 16, and 10dp for the last two padding arguments, leaving the
        // first two at zero.
        provinceAdapter.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
        provinceAdapter.setTextSize(16);
        provinceAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10), AndroidUtils.dp2px(context, 10));
    }

    public interface OnCountListener{
        void onCountListener(String count);
    }

    public void setListener(OnCountListener listener){
        mListener = listener;
    }

    public void show(){
        mBottomDialog.show();
    }
}
