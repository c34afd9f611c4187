/*
 * Wraps a plain Dialog that slides up from the bottom and lists cancellation fee rules through
 * CarpoolCancelChargeAdapter. The constructor builds everything and shows the dialog at once, so
 * callers receive a sheet that is already visible. Later calls to show() and dismiss() reopen or
 * close it, each guarded by the current showing state so repeated calls do nothing. getDialog
 * exposes the underlying Dialog for callers that need its listeners or window.
 */
package net.welnobex.ydbus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;

public class CarpoolCancelChargeDialog {

    private RecyclerView mList;
    private Context mContext;
    private Dialog mBottomDialog;
    private CarpoolCancelChargeAdapter mAddressAdapter;

    public interface OnCarpoolTypeSelectListener {
        void OnCarpoolTypeSelect(boolean isAll);
    }

    public CarpoolCancelChargeDialog(Context context, ArrayList<BuyTipInfoBean.CancelFeeRule> cancelFeeList) {
        mContext = context;
        initData(cancelFeeList);
    }

    private void initData(ArrayList<BuyTipInfoBean.CancelFeeRule> cancelFeeList) {
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_carpool_cancel_charge, null);
        mBottomDialog.setContentView(view);

        mList = view.findViewById(R.id.recyclerview);
        // A layout without R.id.recyclerview makes construction throw here instead of failing
        // later at setLayoutManager.
        if (mList == null) {
            throw new RuntimeException("RecyclerView not found in layout. Check if R.id.recyclerview exists.");
        }

        // The params are read after setContentView, which attaches the view. They are then
        // stretched to the full screen width in pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window window = mBottomDialog.getWindow();
        // A missing window skips only the bottom gravity and animation; the sheet is still built
        // and shown.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }

        view.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(mContext));
        mAddressAdapter = new CarpoolCancelChargeAdapter(cancelFeeList);
        mList.setAdapter(mAddressAdapter);

        // Showing comes last, after the adapter is attached, so the sheet opens with its rows
        // already bound.
        mBottomDialog.show();
    }

    public void dismiss(){
        if (mBottomDialog != null && mBottomDialog.isShowing()){
            mBottomDialog.dismiss();
        }
    }

    public Dialog getDialog(){
        return mBottomDialog;
    }

    public void show(){
        if (mBottomDialog != null && !mBottomDialog.isShowing()){
            mBottomDialog.show();
        }
    }
}
