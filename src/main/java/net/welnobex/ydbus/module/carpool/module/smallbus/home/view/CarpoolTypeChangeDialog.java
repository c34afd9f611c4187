/*
 * Shows a bottom-anchored, screen-wide dialog for choosing between two carpool types and reports
 * the choice through a listener. The constructor builds and shows the dialog at once, then paints
 * the initial selection. The two option views flip the shared mIsSpecali flag and repaint. Only
 * the confirm button passes the final flag to the listener, while the close button just dismisses.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class CarpoolTypeChangeDialog {

    private TextView mBtnOk;
    private Dialog mBottomDialog;
    /**
     * Current choice: false highlights the carpool option and true the special option; the confirm
     * button reads it when tapped.
     */
    private boolean mIsSpecali = false;
    private Context mContext;
    private OnCarpoolTypeSelectListener mListener;
    private View mCarpoolTypeView;
    private View mSpecialTypeView;

    public CarpoolTypeChangeDialog(Context context,boolean isSpecali , OnCarpoolTypeSelectListener onCarpoolTypeSelectListener) {
        this.mContext = context;
        this.mListener = onCarpoolTypeSelectListener;
        // initData runs before mIsSpecali is assigned, so the option views exist before
        // setCarpoolType touches them; the next call then paints the caller's value.
        initData();
        this.mIsSpecali = isSpecali;
        setCarpoolType();
    }

    private void initData(){
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View chooseDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_carpool_type_change, null);
        mBottomDialog.setContentView(chooseDialogView);
        ViewGroup.LayoutParams params = chooseDialogView.getLayoutParams();
        // Stretches the dialog content to the full screen width in pixels.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        chooseDialogView.setLayoutParams(params);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);//可以修改dialog的位置
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
        // The dialog is already visible when the constructor returns; the public show() only
        // brings it back after a dismiss.
        mBottomDialog.show();

        mBtnOk = chooseDialogView.findViewById(R.id.btn_next);
        mCarpoolTypeView = chooseDialogView.findViewById(R.id.ly_carpool_type);
        mSpecialTypeView = chooseDialogView.findViewById(R.id.ly_special_type);
        chooseDialogView.findViewById(R.id.pick_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the option last tapped, or the constructor's value
                // if neither option was tapped.
                mBottomDialog.dismiss();
                if(mListener != null){
                    mListener.OnCarpoolTypeSelect(mIsSpecali);
                }
            }
        });
        mCarpoolTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSpecali = false;
                setCarpoolType();
            }
        });
        mSpecialTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSpecali = true;
                setCarpoolType();
            }
        });
    }
    public Dialog getDialog() {
        return mBottomDialog;
    }

    public void show(){
        mBottomDialog.show();
    }

    public interface OnCarpoolTypeSelectListener{
        void OnCarpoolTypeSelect(boolean isSpecali);
    }

    /***
     * 设置显示
     */
    private void setCarpoolType() {
        // Exactly one option view gets the selected background; for example, true gives the
        // special view the selected drawable and the carpool view the unselected one.
        if(!mIsSpecali) {
            mCarpoolTypeView.setBackgroundResource(R.drawable.bg_carpool_type_select);
            mSpecialTypeView.setBackgroundResource(R.drawable.bg_carpool_type_unselect);

        }else {
            mCarpoolTypeView.setBackgroundResource(R.drawable.bg_carpool_type_unselect);
            mSpecialTypeView.setBackgroundResource(R.drawable.bg_carpool_type_select);
        }
    }
}
