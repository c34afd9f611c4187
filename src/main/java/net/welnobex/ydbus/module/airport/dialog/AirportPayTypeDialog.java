/*
 * Shows a bottom sheet for choosing between two payment options and reports the choice as a string
 * key. The constructor builds the dialog once from its layout, looks up the close icon and the two
 * option rows, and wires their clicks. show only displays that prebuilt dialog. Tapping a row
 * marks it selected, clears the other, passes WECHAT_PAY or ALI_PAY to the listener given at
 * construction, then dismisses.
 */
package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;

public class AirportPayTypeDialog {

    /**
     * These are the values passed to OnSendBackListener.onSendBack, one for each option row.
     */
    public static final String WECHAT_PAY = "wechat";
    public static final String ALI_PAY = "alipay";
    private final BottomDialog mBottomDialog;

    private Context mContext;

    private RelativeLayout wechatPayLayout;
    private RelativeLayout aliPayLayout;

    private OnSendBackListener mListener;

    public interface OnSendBackListener {
        void onSendBack(String checkedPayType);
    }

    public AirportPayTypeDialog(Context context, OnSendBackListener mListener) {
        mContext = context;
        this.mListener = mListener;
        mBottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(R.layout.dialog_airport_pay_type)
                .build();

        DialogPlus dialog = mBottomDialog.getDialog();

        // The close icon only dismisses, and no callback fires, so the listener hears nothing when
        // the user backs out.
        ImageView finishImageView = (ImageView) dialog.findViewById(R.id.dialog_airport_pay_type_finish);
        wechatPayLayout = (RelativeLayout) dialog.findViewById(R.id.pay_way_wechat_root);
        aliPayLayout = (RelativeLayout) dialog.findViewById(R.id.pay_way_alipay_root);

        finishImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });

        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is set on both rows so only the tapped one shows as chosen. The
                // listener is null-checked because the constructor accepts null.
                wechatPayLayout.setSelected(true);
                aliPayLayout.setSelected(false);
                if(mListener != null){
                    mListener.onSendBack(WECHAT_PAY);
                }
                mBottomDialog.getDialog().dismiss();
            }
        });

        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatPayLayout.setSelected(false);
                aliPayLayout.setSelected(true);
                if(mListener != null){
                    mListener.onSendBack(ALI_PAY);
                }
                mBottomDialog.getDialog().dismiss();
            }
        });
    }

    public void show(){
        mBottomDialog.show();
    }

}
