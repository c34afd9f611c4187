/*
 * A centered dialog that shows the seat-type instruction layout and cannot be cancelled; the
 * cancel image inside the layout is the only close action wired here. The constructor builds and
 * creates the dialog once. Each later show() call displays that same instance.
 */
package net.welnobex.ydbus.module.common.ticket.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import net.welnobex.ydbus.R;

/**
 * 功能描述:无座、站票说明
 */
public class SeatTypeInstructionDialog {

    private final DialogPlus dialogPlus;
    /**
     * 弹出框构造类
     */
    private DialogPlusBuilder mDialogPlusBuilder;

    private OnSendBackListener mListener;
    private Context            mContext;

    public interface OnSendBackListener {
        void onSendBack();
    }

    public SeatTypeInstructionDialog(Context context) {
        mContext           = context;
        // Because setCancelable(false) is used, the dialog stays open on touches outside it, so
        // the click handler below is needed to close it.
        mDialogPlusBuilder = DialogPlus.newDialog(context).setGravity(Gravity.CENTER).setCancelable(false).setContentHolder(new ViewHolder(R.layout.dialog_seat_type_instruction));
        dialogPlus         = mDialogPlusBuilder.create();

        ((ImageView) dialogPlus.findViewById(R.id.dialog_seat_type_instruction_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener can reach dialogPlus because the field is final and is
                // assigned on the line above.
                dialogPlus.dismiss();
            }
        });
    }

    public void show() {
        dialogPlus.show();
    }
}
