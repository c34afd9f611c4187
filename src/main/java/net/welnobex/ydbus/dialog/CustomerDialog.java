/*
 * Shows a non-cancellable phone prompt. Cancel only dismisses, and the call button dismisses then
 * passes the clicked view to the optional listener.
 */
package net.welnobex.ydbus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class CustomerDialog extends Dialog {
    public CustomerDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_customer_phone);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView mBtnOk = (TextView) findViewById(R.id.btn_call);
        View mBtnCancle = findViewById(R.id.btn_cancel);
        // The dialog is shown before the click handlers are attached; both are set within this
        // constructor, before it returns.
        show();

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
